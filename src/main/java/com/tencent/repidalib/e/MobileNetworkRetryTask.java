/*
 * Runs as a background task: it logs, waits 100 ms, unregisters the current cellular callback, and
 * then asks the shared MobileChannelManager instance to obtain a cellular network again. Any
 * failure is printed and swallowed.
 */
package com.tencent.repidalib.e;

import com.tencent.repidalib.RepidaLog;
import com.tencent.repidalib.RepidaSDK;
import com.tencent.repidalib.network.MobileChannelManager;

/**
 *
 * @Description: 延迟后反注册移动网络回调，并重新获取移动网络.
 *
 */
public class MobileNetworkRetryTask implements Runnable{

    public MobileNetworkRetryTask(MobileChannelManager mobileChannelManager) {
    }

    @Override
    public void run() {
        try {
            RepidaLog.i("MobileChannelManager", "registerMobileNetwork again due to network onLost");
            Thread.sleep(100);
            NetworkHelper.unregisterMobileCallback(RepidaSDK.getAppContext());
            MobileChannelManager.getInstance().obtainMobileNetwork(1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
