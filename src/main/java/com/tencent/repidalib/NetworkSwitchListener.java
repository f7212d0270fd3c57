package com.tencent.repidalib;

/** Told by NetworkStateMonitor when the default network changes: its type (0..4) and name. */
public interface NetworkSwitchListener {
    void onNetworkSwitch(int networkType, String networkId);
}
