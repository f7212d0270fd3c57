/*
 * Callback with a three-part error, or a success carrying no value.
 */
package com.tencent.start.sdk.listener;

public interface CGPopupWindowButtonClickCallbackListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess();
}
