/*
 * Result callback: an error as module, code and sub-code, or a temporary token with its expiry.
 */
package com.tencent.start.sdk.listener;

public interface CGStartTempTokenListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(String tempToken, int expire);
}
