package com.tencent.start.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.login.qq.WxCodeLogin;
import app.qq.LoginCallback;
import app.qq.LoginType;
import com.tencent.start.base.api.login.LoginResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 12 job 3: WeChat code sign-in through the WeChat SDK stand-in gives a WX_CODE result
 * whose code signs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest {
    @Test
    public void wechatCodeSignsIn() throws Exception {
        AuthTestSupport s = new AuthTestSupport(RuntimeEnvironment.getApplication());
        AtomicReference<LoginResult> login = new AtomicReference<>();
        WxCodeLogin wx = new WxCodeLogin("YOUR_WX_APP_ID");
        wx.setLoginCallback(new LoginCallback() {
            @Override public void onError(LoginType type, Exception exception) { throw new AssertionError(exception); }
            @Override public void onCancel() { throw new AssertionError("cancelled"); }
            @Override public void onComplete(LoginResult result) { login.set(result); }
        });
        wx.isAvailable(RuntimeEnvironment.getApplication());
        wx.attach(null);
        // WeChat answers through the intent the activity receives once the request is sent.
        for (int i = 0; i < 200 && login.get() == null; i++) {
            wx.onActivityResult(1, Activity.RESULT_OK, new Intent());
            Thread.sleep(10);
        }

        assertEquals(LoginType.WX_CODE, login.get().getType());
        assertFalse(login.get().getToken().getValue().isEmpty());
        assertTrue(s.authenticate(login.get()).getSuccess());
        assertEquals(LoginType.WX_CODE.ordinal(), s.storage.getInt("loginPlatform", -1));
    }
}
