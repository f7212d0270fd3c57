package com.belmeno.mgpa.token.devicetoken;

/**
 * Receives the outcome of DeviceTokenHelper.getOAID: a result code and, on SUCCESS, the OAID.
 * LogTool and OSTool let the host app take over logging and system-property reads.
 */
public interface IDeviceTokenGetter {
    void onComplete(DeviceTokenResult code, String result);

    interface LogTool {
        void info(String msg);

        void error(String msg);
    }

    interface OSTool {
        /** The system property's value, or "" when unset. */
        String getSystemProperty(String key);
    }
}
