/*
 * Tracks the connection to the remote boost service and exposes a guarded link-layer QoE query.
 * The ServiceConnection stores the binder proxy in service under lock, reads the service version
 * into ServiceVersion.version, and wakes threads waiting on lock before it notifies the
 * NetworkBoostCallback; disconnection clears service in the same way. getQoEByIfaceName checks the
 * version, copies service under the lock and calls it outside the lock, falling back to an empty
 * NetLinkLayerQoE.
 */
package com.tencent.repidalib.networkboost;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.repidalib.system.xiaomi.NetLinkLayerQoE;

public class NetworkBoostManager {
    public final Context context;
    /**
     * Null until connected and again after disconnection; in this class it is read and written
     * only while holding lock.
     */
    public IMiuiNetworkBoost service;

    public ServiceConnection connection;
    /**
     * Monitor that guards service; notifyAll on it signals each connect and each disconnect.
     */
    public Object lock = new Object();
    public NetworkBoostCallback callback;

    public NetworkBoostManager(Context context, NetworkBoostCallback callback) {
        this.context = context;
        this.callback = callback;

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // 获得远程服务代理，通过Stub静态方法，将IBinder对象转为远程服务代理对象
                synchronized (lock) {
                    NetworkBoostManager.this.service = IMiuiNetworkBoost.NetworkBoostStub.asInterface(service);
                    try {
                        // The version is queried while the lock is still held, so
                        // ServiceVersion.version is already set when waiters wake; if the call
                        // throws, service stays set and the stored version is left unchanged.
                        int version = NetworkBoostManager.this.service.getVersion();
                        Log.d("NetworkBoostManager", "SDK Service Version:" + version);
                        ServiceVersion.version = version;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    lock.notifyAll();
                }
                Log.i("NetworkBoostManager", "Service onServiceConnected");
                // The callback runs after the lock is released, so the lock is not held while
                // callback code runs.
                NetworkBoostManager.this.callback.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (lock) {
                    NetworkBoostManager.this.service = null;
                    lock.notifyAll();
                }

                Log.i("NetworkBoostManager", "Service onServiceDisconnected");
                NetworkBoostManager.this.callback.onServiceDisconnected();
            }
        };
    }

    public NetLinkLayerQoE getQoEByIfaceName(String iface) {
        // Below the required version the remote method is never called, and an empty result is
        // returned.
        if (!ServiceVersion.supports(4)) {
            Log.i("NetworkBoostManager", "getQoEByAvailableIfaceNameV1:Service is not support");
            return new NetLinkLayerQoE();
        }

        IMiuiNetworkBoost service;
        synchronized (lock) {
            // The reference is copied under the lock and used outside it, so the blocking Binder
            // call does not hold the lock and a concurrent disconnect cannot clear it mid-call.
            service = this.service;
        }
        if (service != null) {
            try {
                // Can return null when the reply carries no QoE object, unlike the other fallback
                // paths, which return an empty instance.
                return service.getQoEByIfaceName(iface);
            } catch (Exception e) {
                Log.e("NetworkBoostManager", "getQoEByAvailableIfaceNameV1:" + e);
                e.printStackTrace();
            }
        }

        return new NetLinkLayerQoE();
    }

}
