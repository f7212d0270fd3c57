/*
 * Result callback: an error as module, code and sub-code, or mail index, unread and total counts
 * and a pull flag.
 */
package com.tencent.start.sdk.listener;

public interface CGStartInternalMessageListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(int latestMailIdx, int unreadCount, int totalCount, boolean needPullMails);
}
