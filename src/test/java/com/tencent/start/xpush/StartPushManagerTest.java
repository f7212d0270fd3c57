package com.tencent.start.xpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.route.StartRouter;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.start.entry.StartApplicationProxy;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vendor push, registered as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class StartPushManagerTest {
    /** The app's start registers the device with the push service (once per process); accounts can then be set. */
    @Test
    public void appStartRegistersPush() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(XGPushManager.getToken(context));
        StartPushManager.INSTANCE.initPushCustomInfoWithAccounts(context, "u1", "d1");
        assertEquals(2, XGPushManager.getAccounts().size());
    }

    /** The application's attach builds the component route map: the push component is found under "push", XG auto-start off. */
    @Test
    public void pushComponentRegisteredWhenTheAppAttaches() {
        StartRouter.INSTANCE.getComponentMap().clear();
        XGPushConfig.setAutoInit(true);
        new StartApplicationProxy().attachBaseContext(RuntimeEnvironment.getApplication());
        assertTrue(StartRouter.INSTANCE.getComponent("push") instanceof ComponentPush);
        assertEquals(false, XGPushConfig.get("autoInit"));
    }
}
