/*
 * Single callback with codec type, int result and message; no error path.
 */
package com.tencent.start.sdk.listener;

public interface CGBlackListListener {
    void onSuccess(int codecType, int result, String msg);
}
