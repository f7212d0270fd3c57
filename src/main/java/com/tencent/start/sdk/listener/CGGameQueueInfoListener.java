/*
 * Error callback with module, code and subcode, or string result.
 */
package com.tencent.start.sdk.listener;

public interface CGGameQueueInfoListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(String result);
}
