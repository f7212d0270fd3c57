/*
 * Result callback: an error as module, code and sub-code, or an activity code, picture URL and
 * tips.
 */
package com.tencent.start.sdk.listener;

public interface CGStartUserPresentActivityTimeListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(int activityCode, String picUrl, String tips);
}
