/*
 * Result callback: an error as module, code and sub-code, or an expiry with the QR image as Base64
 * text.
 */
package com.tencent.start.sdk.listener;

public interface CGStartMiniProgramQrCodeListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(int expire, String qrImgBase64);
}
