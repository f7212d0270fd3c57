package com.tencent.repidalib.networkboost;

/** Version of the connected NetworkBoost service; 0 until a connection reports it. */
public class ServiceVersion {
    public static volatile int version = 0;

    public static boolean supports(int minVersion) {
        return version >= minVersion;
    }
}
