package com.tencent.repidalib.networkboost;

/** Told when NetworkBoostManager's connection to the vendor service comes up or goes down. */
public interface NetworkBoostCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}
