/*
 * Callback with a three-part error, or success carrying no data.
 */
package com.tencent.start.sdk.listener;

public interface CGInitResultListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess();
}
