/*
 * Bridges a persistent connection service between Java callers and the native layer. Instance
 * methods forward start, stop, login sync, queue queries and raw command data to
 * StartNativeManager. The static handlers deliver native status and command callbacks to a single
 * listener held through a static weak reference. Because that reference is static, constructing
 * another manager or calling registerListener replaces the listener for every instance.
 */
package com.tencent.start.sdk.jni;

import com.tencent.start.sdk.listener.CGStartPersistentConnectionServiceListener;

import java.lang.ref.WeakReference;

public class PersistentConnectionServiceManager {
    public static WeakReference<CGStartPersistentConnectionServiceListener> weakReference;

    public PersistentConnectionServiceManager(CGStartPersistentConnectionServiceListener listener) {
        weakReference = new WeakReference<CGStartPersistentConnectionServiceListener>(listener);
    }

    public static void handlePersistentConnectionStatusData(int status, String message){
        // The listener is held weakly, so once it has been garbage collected or clearListener has
        // run, status data is dropped silently.
        CGStartPersistentConnectionServiceListener listener = weakReference.get();
        if (listener != null) {
            listener.onStatus(status, message);
        }
    }

    public static void handlePersistentConnectionCmdData(int type, String requestId, String data) {
        // Same lookup as the status handler: command data is dropped when no live listener
        // remains.
        CGStartPersistentConnectionServiceListener listener = weakReference.get();
        if (listener != null) {
            listener.onCommand(type, requestId, data);
        }
    }

    /** StartService interface */
    public void clearListener() {
        // Clears the referent instead of replacing the reference, so later callbacks find null and
        // do nothing until registerListener installs a new listener.
        weakReference.clear();
    }

    public void registerListener(CGStartPersistentConnectionServiceListener listener) {
        weakReference = new WeakReference<CGStartPersistentConnectionServiceListener>(listener);
    }
    public void syncUserLoginInfo(String info) {
        StartNativeManager.nativeSyncUserLoginInfo(info);
    }
    public boolean startService() {
      return StartNativeManager.nativeStartPersistentConnectionService();
    }
    public void stopService() {
      StartNativeManager.nativeStopPersistentConnectionService();
    }
    public void sendPersistentConnectionServiceData(int cmdType, byte[] data, int size) {
        StartNativeManager.nativeSendPersistentConnectionServiceData(cmdType,
                data,
                size);
    }
    public void sendQueryQueueInfo(String data) {
        StartNativeManager.nativeSendQueryQueueInfo(data);
    }
}
