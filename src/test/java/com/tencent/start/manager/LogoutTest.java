/*
 * Signs in through the QQ flow first, so logout has a stored token to clear and a platform to
 * keep.
 */
package com.tencent.start.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.qq.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logout clears the auth result; the latest platform survives. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutKeepsLatestPlatform() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthTestSupport s = new AuthTestSupport(context);
        assertTrue(s.authenticate(AuthTestSupport.qqLogin(context)).getSuccess());
        assertTrue(s.auth.isLogin());

        s.auth.logout();
        assertFalse(s.auth.isLogin());
        // Logout removes the stored token, after which fetchToken returns an empty string.
        assertFalse(s.repository.hasLocalToken());
        assertEquals("", s.auth.fetchToken());
        // The latest platform is kept under its own storage key, so it is still QQ_CODE after
        // logout.
        assertEquals(LoginType.QQ_CODE, s.repository.getLatestPlatform());
    }
}
