package com.tencent.start.xpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.push.event.model.EventPushResult;
import app.route.StartRouter;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.start.entry.StartApplicationProxy;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 16 job 2: vendor push registration posts its token as EventPushResult(1, token). */
@RunWith(RobolectricTestRunner.class)
public class StartPushManagerTest {
    public final List<EventPushResult> results = new ArrayList<>();

    @Subscribe
    public void onPush(EventPushResult result) {
        results.add(result);
    }

    @Test
    public void registerPostsTokenAndSetsAccounts() {
        Context context = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            StartPushManager.INSTANCE.register(context, false);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getType());
        assertFalse(results.get(0).getParams().isEmpty());
        assertEquals(XGPushManager.getToken(context), results.get(0).getParams());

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
