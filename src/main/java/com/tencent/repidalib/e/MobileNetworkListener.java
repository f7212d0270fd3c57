package com.tencent.repidalib.e;

import android.net.Network;

/** Callback of NetworkHelper's cellular network request. */
public interface MobileNetworkListener {
    void onMobileNetworkAvailable(Network network);

    void onMobileNetworkUnavailable();
}
