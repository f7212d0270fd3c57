/*
 * Uses a fresh AuthTestSupport with nothing stored, so each refusal starts from an empty state.
 * The second half calls authenticate with no login result, so it works only from what is stored.
 */
package com.tencent.start.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.qq.LoginType;
import app.user.data.AuthStageResult;
import com.tencent.start.base.api.login.LoginResult;
import com.tencent.start.base.api.login.RequireLoginCode;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Harmless mistakes: an empty QQ code and a missing stored token sign no one in and leave no token. */
@RunWith(RobolectricTestRunner.class)
public class EmptyCredentialsTest {
    @Test
    public void emptyCodeOrTokenIsRefused() throws Exception {
        AuthTestSupport s = new AuthTestSupport(RuntimeEnvironment.getApplication());
        // An empty QQ code must fail without storing a token or marking anyone signed in.
        assertFalse(s.authenticate(new LoginResult(LoginType.QQ_CODE, new RequireLoginCode(""))).getSuccess());
        assertFalse(s.auth.isLogin());
        assertFalse(s.repository.hasLocalToken());

        AuthStageResult stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> s.auth.authenticate(cont));
        // With no token stored, authenticate reports ERROR_NO_TOKEN, and getToken returns an empty
        // string, not null.
        assertEquals(UserAuthManager.ERROR_NO_TOKEN, stored.getErrorCode());
        assertEquals("", s.getToken());
    }
}
