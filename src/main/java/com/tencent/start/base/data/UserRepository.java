package com.tencent.start.base.data;

import app.account.User;
import app.qq.LoginType;
import com.tencent.start.base.api.login.AuthResult;

/**
 * The signed-in user as stored on the device: the start token with its platform, the user id,
 * open id and type, and the last VIP flags.
 */
public interface UserRepository {
    void saveAuthResult(AuthResult authResult, String userId, int userType, String openId);

    String getId();

    boolean allowDebug();

    String getOpenId();

    int getStoreSvipFlag();

    User getAuthedUser();

    int getStoreVipFlag();

    void storeVipFlag(int flag);

    void storeSvipFlag(int flag);

    AuthResult loadAuthResult();

    LoginType getLatestPlatform();

    boolean hasLocalToken();

    void clearAuthResult();
}
