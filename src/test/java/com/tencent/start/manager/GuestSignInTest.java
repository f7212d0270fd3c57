/*
 * Signs in with QqLoginStub, reading its result right after attach with no waiting. The test then
 * passes that NONE-type result through UserAuthManager and checks the storage keys against the
 * returned token and platform.
 */
package com.tencent.start.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.login.qq.QqLoginStub;
import app.qq.LoginCallback;
import app.qq.LoginType;
import app.user.data.AuthStageResult;
import com.tencent.start.base.api.login.LoginResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guest login completes at once and the backend's token is stored; a guest counts as signed out. */
@RunWith(RobolectricTestRunner.class)
public class GuestSignInTest {
    @Test
    public void guestLoginStoresStartToken() throws Exception {
        AuthTestSupport s = new AuthTestSupport(RuntimeEnvironment.getApplication());
        AtomicReference<LoginResult> login = new AtomicReference<>();
        QqLoginStub stub = new QqLoginStub();
        stub.setLoginCallback(new LoginCallback() {
            @Override public void onError(LoginType type, Exception exception) { }
            @Override public void onCancel() { }
            @Override public void onComplete(LoginResult result) { login.set(result); }
        });
        // No activity is passed. The result is read on the next line, so onComplete must run
        // before attach returns.
        stub.attach(null);
        assertEquals(LoginType.NONE, login.get().getType());

        AuthStageResult result = s.authenticate(login.get());
        assertTrue(result.getSuccess());
        String token = s.auth.fetchToken();
        assertFalse(token.isEmpty());
        // The token is kept under "authResult". Both platform keys hold the LoginType ordinal, and
        // the default of -1 tells a missing key apart from ordinal 0.
        assertEquals(token, s.storage.getString("authResult", ""));
        assertEquals(LoginType.NONE.ordinal(), s.storage.getInt("loginPlatform", -1));
        assertEquals(LoginType.NONE.ordinal(), s.storage.getInt("lastestPlatform", -1));
        // a guest holds a token yet counts as signed out
        assertFalse(s.auth.isLogin());
    }
}
