/*
 * Three-part error, or global and per-game enabled flags, status, online and offline times, plus
 * server time.
 */
package com.tencent.start.sdk.listener;

public interface CGServiceStatusListener {
    void onError(int errorModule, int errorCode, int subCode);
    void onSuccess(boolean globalEnabled, int globalRealStatus, long globalOnlineTime, long globalOfflineTime, boolean gameEnabled, int gameRealStatus, long gameOnlineTime, long gameOfflineTime, long serverTime);
}
