/*
 * Callback receiving a module, code and subcode error, or a boolean.
 */
package com.tencent.start.sdk.listener;

public interface CGAreaSupportedListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(boolean result);
}
