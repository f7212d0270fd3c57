// Stand-in for the Repida native library (librepidasdk, reached through RepidaJniApi's natives),
// which takes the Java side's network events for its multi-channel transport. It keeps the events
// the Java code sends, in order ({code, netType, netHandle}), where the library would act on them.
package com.tencent.repidalib.jni;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RepidaJniApi {
    public static volatile boolean initialized;
    private static final List<long[]> messages = new CopyOnWriteArrayList<>();

    public static void init() {
        initialized = true;
    }

    /** Network event: 131/132 cellular up/down, 135/136 extra Wi-Fi up/down, with type and handle. */
    public static void nativeNotifyMsg(int code, int netType, long netHandle) {
        messages.add(new long[]{code, netType, netHandle});
    }
}
