package com.tencent.repidalib.dualwifi;

/** Whether dual Wi-Fi is on because this library switched it on (DualWifiVendor). */
public class DualWifiState {
    public static volatile boolean openedByRepida = false;
}
