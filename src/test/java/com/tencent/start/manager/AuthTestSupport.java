/*
 * Builds storage, repository, session and UserAuthManager from one Context. Two instances made on
 * the same application therefore share stored data, which is how the tests model a restart. From
 * Java, the suspend calls of UserAuthManager are run through runBlocking, which hands each call
 * its continuation. qqLogin drives a QqLoginProvider through the same calls, in the same order, as
 * the sign-in page and returns whatever onComplete delivered.
 */
package com.tencent.start.manager;

import android.app.Activity;
import android.content.Context;

import app.account.LoginSessionImpl;
import app.common.utils.DeviceMatrix;
import app.login.qq.QqLoginProvider;
import app.qq.LoginCallback;
import app.qq.LoginType;
import app.user.data.AuthStageResult;
import app.user.data.UserRepositoryImpl;
import com.tencent.start.base.api.game.StartAPI;
import com.tencent.start.base.api.local.StorageAPI;
import com.tencent.start.base.api.login.LoginResult;
import com.tencent.tauth.Tencent;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Builds the sign-in objects as the app wires them, and runs a QQ sign-in through the QQ SDK stand-in. */
public final class AuthTestSupport {
    /**
     * The fields are package-private so that tests in this package can read storage, repository
     * and session state directly.
     */
    final StorageAPI storage;
    final StartAPI api = new StartAPI();
    final UserRepositoryImpl repository;
    final LoginSessionImpl session;
    final UserAuthManager auth;

    AuthTestSupport(Context context) {
        storage = new StorageAPI(context);
        repository = new UserRepositoryImpl(context, storage, api);
        session = new LoginSessionImpl(storage);
        auth = new UserAuthManager(api, repository, session);
    }

    AuthStageResult authenticate(LoginResult result) throws InterruptedException {
        // runBlocking blocks the test thread until the suspend call finishes. The lambda passes
        // its continuation on to authenticate.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> auth.authenticate(result, cont));
    }

    String getToken() throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> auth.getToken(cont));
    }

    /** QQ sign-in as LoginActivity drives it: isAvailable, attach, then the activity result. */
    public static LoginResult qqLogin(Context context) throws InterruptedException {
        AtomicReference<LoginResult> out = new AtomicReference<>();
        QqLoginProvider provider = new QqLoginProvider("YOUR_QQ_APP_ID", new DeviceMatrix(context));
        provider.setLoginCallback(new LoginCallback() {
            // Any error or cancel fails the calling test at once.
            @Override public void onError(LoginType type, Exception exception) { throw new AssertionError(exception); }
            @Override public void onCancel() { throw new AssertionError("cancelled"); }
            @Override public void onComplete(LoginResult result) { out.set(result); }
        });
        provider.isAvailable(context);
        provider.attach(null);
        // Waits up to 200 × 10 ms = 2 s for a login request to be pending. If none appears, the
        // result is still delivered below and the provider decides what to do with it.
        for (int i = 0; i < 200 && Tencent.getPendingRequest() == 0; i++) Thread.sleep(10);
        provider.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, null);
        // Null if onComplete had not been called by the time onActivityResult returned.
        return out.get();
    }
}
