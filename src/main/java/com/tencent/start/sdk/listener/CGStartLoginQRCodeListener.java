/*
 * Result callback: an error as module, code and sub-code, or QR URL, state URL, session key,
 * refresh interval and expiry.
 */
package com.tencent.start.sdk.listener;

public interface CGStartLoginQRCodeListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(String qrUrl, String stateUrl, String sessionKey, int refreshIntervalTime, int expireTime);
}
