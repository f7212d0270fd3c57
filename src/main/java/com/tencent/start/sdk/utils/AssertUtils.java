/*
 * Logs a warning tagged with the tip when an object is null; nothing is thrown.
 */
package com.tencent.start.sdk.utils;

import com.tencent.start.sdk.report.CGLogger;

public class AssertUtils {

    public static void checkNotNull(Object object, String tip) {
        if (object == null) {
            CGLogger.cglogw("checkNotNull failed: " + tip);
        }
    }
}
