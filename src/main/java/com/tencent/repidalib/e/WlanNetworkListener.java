package com.tencent.repidalib.e;

import android.net.Network;

/** Callback of WlanCallbackRegistrar's request for the second (extra) Wi-Fi network. */
public interface WlanNetworkListener {
    void onExtWlanNetworkAvailable(Network network);

    void onExtWlanNetworkUnavailable();
}
