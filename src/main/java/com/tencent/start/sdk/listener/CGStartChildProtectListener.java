/*
 * Error, an all-clear onOK, or an instruction with title, message, link, modal flag, rule and
 * tips.
 */
package com.tencent.start.sdk.listener;

public interface CGStartChildProtectListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onOK();
    void onProtectInstruction(int type, String title, String msg, String url, int modal, String ruleName, String tips);
}
