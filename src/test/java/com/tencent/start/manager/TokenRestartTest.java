/*
 * Models a restart by building a second AuthTestSupport on the same application, so it sees only
 * what the first one stored. The stored auth result must hold the same platform and token that the
 * first sign-in produced.
 */
package com.tencent.start.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.qq.LoginType;
import com.tencent.start.base.api.login.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A QQ sign-in's token survives a restart and is renewed from storage when dropped. */
@RunWith(RobolectricTestRunner.class)
public class TokenRestartTest {
    @Test
    public void storedTokenSurvivesRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginResult login = AuthTestSupport.qqLogin(context);
        assertEquals(LoginType.QQ_CODE, login.getType());
        AuthTestSupport first = new AuthTestSupport(context);
        assertTrue(first.authenticate(login).getSuccess());
        String token = first.auth.fetchToken();

        // Nothing has been called on restarted before these checks, so each value comes from
        // storage.
        AuthTestSupport restarted = new AuthTestSupport(context);
        assertTrue(restarted.repository.hasLocalToken());
        assertEquals(LoginType.QQ_CODE, restarted.repository.loadAuthResult().getPlatform());
        assertEquals(token, restarted.repository.loadAuthResult().getToken());
        assertEquals(LoginType.QQ_CODE, restarted.auth.getLoginType());

        // After resetToken, getToken must obtain a token again from what is stored instead of
        // returning empty.
        restarted.auth.resetToken();
        assertFalse(restarted.getToken().isEmpty());
    }
}
