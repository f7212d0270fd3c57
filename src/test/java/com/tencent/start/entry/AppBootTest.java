/*
 * Checks the Application that Robolectric created, then boots a second time by hand with a fresh
 * StartApplicationProxy on the same base context. resolveAll asks the root scope for each
 * definition's primary type and qualifier, so a definition that cannot be built fails with that
 * definition in the message. It runs on both Koin instances. The second boot must replace the
 * global Koin context instead of reusing it, and must register the same Application object.
 */
package com.tencent.start.entry;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.codes.map.PopupWindowManager;
import app.common.utils.DeviceAdapter;
import app.debug.settings.GeneralCloudSwitch;
import app.route.StartRouter;
import com.tencent.start.base.api.local.StorageAPI;
import com.tencent.start.base.api.report.BeaconAPI;
import com.tencent.start.base.api.upgrade.UpgradeAPI;
import com.tencent.start.shell.StartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.definition.BeanDefinition;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's Application boots Koin with a definition that resolves for every
 * type the app injects, injects the route map, and a second start in the same process works.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBootTest {
    @Test
    public void bootResolvesEveryDefinitionAndStartsTwice() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StartApplication);
        Koin koin = KoinContextHandler.INSTANCE.get();
        resolveAll(koin);
        // These types are fetched without a qualifier, as the app injects them. The class name in
        // the message identifies the one that did not resolve.
        for (Class<?> injected : new Class<?>[] {StorageAPI.class, BeaconAPI.class, GeneralCloudSwitch.class,
                PopupWindowManager.class, UpgradeAPI.class, DeviceAdapter.class}) {
            assertNotNull(injected.getName(), koin.get_scopeRegistry().getRootScope().get(injected));
        }
        assertTrue(StartRouter.INSTANCE.checkRoute("/home"));
        // Booting installs the proxy as the process's default uncaught-exception handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof StartApplicationProxy);

        // attachBaseContext is called before onCreate, in the framework's order, with the running
        // Application as the base context.
        StartApplicationProxy again = new StartApplicationProxy();
        again.attachBaseContext(app);
        again.onCreate();
        Koin second = KoinContextHandler.INSTANCE.get();
        assertNotSame(koin, second);
        assertSame(app, second.get_scopeRegistry().getRootScope().get(Application.class));
        resolveAll(second);
    }

    private static void resolveAll(Koin koin) {
        // getPrimaryType gives a Kotlin KClass, which is turned into the Java class that the root
        // scope's get takes.
        for (BeanDefinition<?> definition : koin.get_scopeRegistry().getRootScope().get_scopeDefinition().getDefinitions()) {
            Object instance = koin.get_scopeRegistry().getRootScope()
                    .get(kotlin.jvm.JvmClassMappingKt.getJavaClass(definition.getPrimaryType()), definition.getQualifier());
            assertNotNull(definition.toString(), instance);
        }
    }
}
