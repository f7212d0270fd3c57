/*
 * Runs the successful flow through AuthTestSupport.qqLogin, then repeats the same steps by hand
 * with a cancelled activity result. The callbacks count cancels and record results in atomics, so
 * the assertions see whatever was delivered before onActivityResult returned.
 */
package com.tencent.start.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import app.common.utils.DeviceMatrix;
import app.login.qq.QqLoginProvider;
import app.qq.LoginCallback;
import app.qq.LoginType;
import com.tencent.start.base.api.login.LoginResult;
import com.tencent.tauth.Tencent;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * QQ sign-in gives a QQ_CODE result carrying the access token; a sign-in the user
 * cancels reaches onCancel and gives no result.
 */
@RunWith(RobolectricTestRunner.class)
public class QqSignInTest {
    @Test
    public void qqSignInCompletesAndCancelReachesCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginResult login = AuthTestSupport.qqLogin(context);
        assertEquals(LoginType.QQ_CODE, login.getType());
        // getToken wraps the access token. The test only checks that its value is not empty.
        assertFalse(login.getToken().getValue().isEmpty());

        AtomicInteger cancels = new AtomicInteger();
        AtomicReference<LoginResult> result = new AtomicReference<>();
        QqLoginProvider provider = new QqLoginProvider("YOUR_QQ_APP_ID", new DeviceMatrix(context));
        provider.setLoginCallback(new LoginCallback() {
            @Override public void onError(LoginType type, Exception exception) { throw new AssertionError(exception); }
            // Counting calls instead of setting a flag means a second cancel delivery would show
            // up as 2.
            @Override public void onCancel() { cancels.incrementAndGet(); }
            @Override public void onComplete(LoginResult r) { result.set(r); }
        });
        provider.isAvailable(context);
        provider.attach(null);
        // Same wait as in qqLogin: up to 200 × 10 ms for the login request to become pending
        // before the result is delivered.
        for (int i = 0; i < 200 && Tencent.getPendingRequest() == 0; i++) Thread.sleep(10);
        // RESULT_CANCELED must reach onCancel exactly once and never reach onComplete. onError
        // would fail the test.
        provider.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals(1, cancels.get());
        assertEquals(null, result.get());
    }
}
