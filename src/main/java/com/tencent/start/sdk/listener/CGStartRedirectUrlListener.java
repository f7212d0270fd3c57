/*
 * Result callback: an error as module, code and sub-code, or a URL with its expiry.
 */
package com.tencent.start.sdk.listener;

public interface CGStartRedirectUrlListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(String url, int expire);
}
