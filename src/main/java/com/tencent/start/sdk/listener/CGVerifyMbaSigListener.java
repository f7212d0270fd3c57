/*
 * Result callback: an error as module, code and sub-code, or a success that carries no data.
 */
package com.tencent.start.sdk.listener;

public interface CGVerifyMbaSigListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess();
}
