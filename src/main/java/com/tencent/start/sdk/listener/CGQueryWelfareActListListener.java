/*
 * Ends in a module, code and subcode error, or result text.
 */
package com.tencent.start.sdk.listener;

public interface CGQueryWelfareActListListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(String result);
}
