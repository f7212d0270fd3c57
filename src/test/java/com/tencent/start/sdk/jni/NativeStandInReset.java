package com.tencent.start.sdk.jni;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Robolectric calls the resetters of service-loaded shadow providers after each test, but not those of
 * shadows listed in robolectric.properties: this provider takes the SDK down and resets the native stand-in,
 * so their state (engine, settings, VMs, sessions) lives for one test, as it lives for one process.
 */
public class NativeStandInReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        com.tencent.start.sdk.StartSDK.unInit();
        ShadowStartNativeManager.reset();
        // the default event bus too, as a new process has it: no page of an earlier test still subscribed, no post held
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // and no launch yet, so a launch is not dropped as too soon after an earlier test's
            java.lang.reflect.Field lastLaunch = com.tencent.start.ui.LaunchActivity.class.getDeclaredField("lastLaunchTime");
            lastLaunch.setAccessible(true);
            lastLaunch.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
