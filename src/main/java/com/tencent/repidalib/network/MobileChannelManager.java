/*
 * Keeps a process-wide record of whether a mobile data network can be used, and lets callers block
 * until the system reports one. obtainMobileNetwork registers a mobile callback through
 * NetworkHelper and waits on a one-shot latch. The available and unavailable callbacks update the
 * shared volatile state, release that latch and notify native code through RepidaJniApi. When an
 * available network is lost without resetMobileNetwork having been called, a retry task is queued
 * on the shared executor, no more than once per second. Network switches are only logged.
 */
package com.tencent.repidalib.network;

import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.tencent.repidalib.NetworkStateMonitor;
import com.tencent.repidalib.NetworkSwitchListener;
import com.tencent.repidalib.RepidaLog;
import com.tencent.repidalib.RepidaSDK;
import com.tencent.repidalib.e.MobileNetworkListener;
import com.tencent.repidalib.e.MobileNetworkRetryTask;
import com.tencent.repidalib.e.NetworkHelper;
import com.tencent.repidalib.g.TaskExecutor;
import com.tencent.repidalib.jni.RepidaJniApi;

import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MobileChannelManager implements MobileNetworkListener, NetworkSwitchListener {

    public static MobileChannelManager instance = new MobileChannelManager();
    /**
     * previousState is set only by the two callbacks, just before they change currentState, so
     * each callback can tell which transition just happened.
     */
    public volatile ChannelState currentState = ChannelState.STATE_INIT;
    public volatile ChannelState previousState = ChannelState.STATE_INIT;

    /**
     * Elapsed realtime of the last queued retry, or -1 before any retry; retries are spaced at
     * least 1000 ms apart.
     */
    public long lastRetryTime = -1;

    public volatile boolean mobileAvailable = false;
    /**
     * Created anew by each obtainMobileNetwork call that registers a callback, and set back to
     * null after the wait ends.
     */
    public CountDownLatch networkLatch = null;
    public Network mMobileNetwork = null;
    /**
     * Set by resetMobileNetwork and cleared at the start of each obtainMobileNetwork; while it is
     * set, losing the network does not queue a retry.
     */
    public volatile boolean stopped = false;

    public static MobileChannelManager getInstance() {
        return instance;
    }

    public enum ChannelState {
        STATE_INIT,
        STATE_REGISTER_ING,
        STATE_REGISTER_FAIL,
        STATE_AVAILABLE,
        STATE_UNAVAILABLE,
        STATE_NOT_SUPPORT_ABI,
    }

    public MobileChannelManager() {
        // Registration happens in the constructor, so building the static instance already
        // subscribes it to network switch events.
        NetworkStateMonitor.addListener("MobileChannelManager", this);
    }

    public final void changeCheckState(ChannelState state) {
        RepidaLog.i("MobileChannelManager", "changeMobileCheckState " + currentState + " to " + state);
        currentState = state;
    }

    public Network getMobileNetwork() {
        return mMobileNetwork;
    }

    /**
     * Returns 0 when no mobile network is held, and also below API 23, where
     * Network.getNetworkHandle does not exist.
     */
    public synchronized long getMobileNetworkNetId() {
        Network network = mMobileNetwork;
        if (network == null) {
            return 0;
        }
        long netId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            netId = network.getNetworkHandle();
        }
        RepidaLog.i("MobileChannelManager", "getMobileNetworkNetId netId:" + netId);
        return netId;
    }

    /**
     * Returns at once when a network is already known, and false below API 23 or when registration
     * fails; otherwise it waits up to waitTimeout ms. The result is read from mobileAvailable
     * after the wait, so a timeout, an interrupt or an unavailable callback all yield false.
     */
    public synchronized boolean obtainMobileNetwork(final long waitTimeout) {
        stopped = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            changeCheckState(ChannelState.STATE_NOT_SUPPORT_ABI);
            printCurrentState();
            return false;
        }

        if (mobileAvailable) {
            printCurrentState();
            return true;
        }

        boolean mobileSupport = false;
        // The latch exists before registration so that a callback arriving during
        // registerMobileCallback still finds it and counts it down.
        networkLatch = new CountDownLatch(1);
        try {
            changeCheckState(ChannelState.STATE_REGISTER_ING);
            mobileSupport = NetworkHelper.registerMobileCallback(RepidaSDK.getAppContext(), this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!mobileSupport) {
            changeCheckState(ChannelState.STATE_REGISTER_FAIL);
            printCurrentState();
            return false;
        }

        try {
            networkLatch.await(waitTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        networkLatch = null;
        mobileSupport = mobileAvailable;
        if (!mobileSupport) {
            // Only a failed wait sets UNAVAILABLE here; on success the available callback has
            // already set AVAILABLE.
            changeCheckState(ChannelState.STATE_UNAVAILABLE);
        }
        printCurrentState();
        return mobileSupport;
    }

    /**
     * Builds one diagnostic log line, catching each probe separately so that one failing probe
     * does not stop the log from being written.
     */
    public void printCurrentState() {
        StringBuffer sb = new StringBuffer();
        {
            try {
                sb.append(" api." + NetworkHelper.getActiveIpAddresses());
            } catch (Exception e) {
                e.printStackTrace();
                RepidaLog.e("MobileChannelManager", e.getMessage());
            }
            sb.append(" i." + Build.VERSION.SDK_INT)
                    .append(" m." + Build.MODEL)
                    .append(" f." + Build.MANUFACTURER)
                    .append(" h." + Build.HARDWARE);
            Method method;
            // Becomes 1 or 0 from the reflective getDataEnabled result, or 2 if any step of the
            // reflection throws; 999 is only the starting value.
            int dataEnable = 999;
            try {
                TelephonyManager telephonyService = (TelephonyManager) RepidaSDK.getAppContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                method = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
                if (null != method) {
                    boolean retVal = (Boolean) method.invoke(telephonyService);
                    dataEnable = retVal ? 1 : 0;
                }
            } catch (Throwable e) {
                dataEnable = 2;
            }
            sb.append(" e." + dataEnable);
        }
        RepidaLog.i("MobileChannelManager", "obtainMobileNetwork mobileSupport:"
                + mobileAvailable
                + " state." + currentState
                + sb.toString());
    }

    @Override
    public void onMobileNetworkAvailable(Network network) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RepidaLog.i("MobileChannelManager", "onMobileNetworkAvailable: netId:" + network.getNetworkHandle());
        }
        // Saving the old state first means native code is told only about a recovery from
        // UNAVAILABLE or REGISTER_FAIL, not about the first success after REGISTER_ING.
        previousState = currentState;
        changeCheckState(ChannelState.STATE_AVAILABLE);
        this.mobileAvailable = true;
        this.mMobileNetwork = network;
        // The field is read once into a local because obtainMobileNetwork sets it to null after
        // its wait.
        CountDownLatch latch = networkLatch;
        if (latch != null) {
            latch.countDown();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (previousState == ChannelState.STATE_UNAVAILABLE
                    || previousState == ChannelState.STATE_REGISTER_FAIL) {
                RepidaJniApi.nativeNotifyMsg(131, 4, network.getNetworkHandle());
            }
        }
    }

    @Override
    public void onMobileNetworkUnavailable() {
        RepidaLog.i("MobileChannelManager", "onMobileNetworkUnavailable isStop:" + stopped);
        previousState = currentState;
        changeCheckState(ChannelState.STATE_UNAVAILABLE);
        this.mobileAvailable = false;
        this.mMobileNetwork = null;
        CountDownLatch latch = networkLatch;
        if (latch != null) {
            latch.countDown();
        }

        // A retry is considered only when the network was AVAILABLE before and the loss was not
        // triggered by resetMobileNetwork. Example: a loss at 5400 ms after a retry at 5000 ms
        // gives a gap of 400 ms and is only logged. A loss at 6200 ms gives a gap of 1200 ms and
        // submits a new task. The native loss message is sent in both cases.
        if (previousState == ChannelState.STATE_AVAILABLE
                && !stopped) {
            if (!stopped) {
                long delta = -1;
                if (lastRetryTime != -1
                        && (delta = SystemClock.elapsedRealtime() - lastRetryTime) < 1000) {
                    RepidaLog.w("MobileChannelManager", "Ignore retry obtain mobile network again,as gap:" + delta);
                } else {
                    lastRetryTime = SystemClock.elapsedRealtime();
                    TaskExecutor.instance.executor.execute(new MobileNetworkRetryTask(this));
                }
            }
            RepidaJniApi.nativeNotifyMsg(132, 0, 0L);
        }
    }

    @Override
    public void onNetworkSwitch(int type, String apn) {
        RepidaLog.i("MobileChannelManager", "onNetworkSwitch netType." + type +
                " apn." + apn);
    }

    public synchronized void resetMobileNetwork() {
        // Setting stopped before the unavailable callback is invoked directly keeps that callback
        // from queueing a retry; unregister errors are ignored so the state is reset either way.
        stopped = true;
        try {
            NetworkHelper.unregisterMobileCallback(RepidaSDK.getAppContext());
        } catch (Throwable e) {
            // ignore
        }
        onMobileNetworkUnavailable();
    }

}
