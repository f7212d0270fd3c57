/*
 * Callback receiving a boolean result only; it has no error path.
 */
package com.tencent.start.sdk.listener;

public interface CGGameRecoverStatusListener {
    void onSuccess(boolean result);
}
