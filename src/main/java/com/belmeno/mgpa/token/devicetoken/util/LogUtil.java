/*
 * Sends the OAID helper's log lines to the LogTool set by setLogTool, or to Logger2 under TAG when
 * none is set. Error messages are formatted first, so both sinks receive the same final text.
 */
package com.belmeno.mgpa.token.devicetoken.util;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

import java.util.Locale;

import app.util.Logger2;

/** Logger of the OAID helper: the registered LogTool, else the app's logger. */
public class LogUtil {
    public static final String TAG = "MTGPA_DeviceToken";
    private static IDeviceTokenGetter.LogTool logTool;

    public static void setLogTool(IDeviceTokenGetter.LogTool tool) {
        logTool = tool;
    }

    public static void info(String msg) {
        // Reads the field once, so a concurrent setLogTool(null) can't fall between the check and
        // the call.
        IDeviceTokenGetter.LogTool tool = logTool;
        if (tool != null) {
            tool.info(msg);
        } else {
            Logger2.info(TAG, msg);
        }
    }

    /** msg may be a format with args. */
    public static void error(String msg, Object... args) {
        // Formats with Locale.US only when args exist, so a message containing '%' with no args
        // passes unchanged.
        String text = args.length == 0 ? msg : String.format(Locale.US, msg, args);
        IDeviceTokenGetter.LogTool tool = logTool;
        if (tool != null) {
            tool.error(text);
        } else {
            Logger2.error(TAG, text);
        }
    }
}
