/*
 * Result callback: an error as module, code and sub-code, or the result as one string.
 */
package com.tencent.start.sdk.listener;

public interface CGStartProductListListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(String result);
}
