/*
 * Connection listener: commands arrive as type, request id and data, status changes as a code with
 * a message.
 */
package com.tencent.start.sdk.listener;

public interface CGStartPersistentConnectionServiceListener {
    void onCommand(int type, String requestId, String data);
    void onStatus(int status, String msg);
}
