/*
 * Sign-in callback; the success text is JSON read for token and userId.
 */
package com.tencent.start.sdk.listener;

public interface CGAuthorizedResultListener {
    void onError(int errorModule, int errorCode, int subCode, String extra);
    void onSuccess(String result);
}
