package app.token.common;

import app.util.Logger2;

/** Logger of the token SDK, on the app's logger under the SDK's tag. */
public class SdkLogger {
    public static final String TAG = "MTGPA_Token";

    public static void error(String msg) {
        Logger2.error(TAG, msg);
    }
}
