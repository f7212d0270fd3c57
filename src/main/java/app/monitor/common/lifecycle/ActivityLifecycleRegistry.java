/*
 * Forwards the activity callbacks of one hooked Application to every registered ActivityLifecycle,
 * and derives foreground and background from a count of started activities. register finds the
 * current application by reflection. When it differs from the hooked one, register moves the
 * single CALLBACKS object onto it. The list is copy-on-write, so lifecycles can register or
 * unregister while callbacks iterate over it.
 */
package app.monitor.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the application's activity callbacks to the registered ActivityLifecycle objects. It hooks
 * into the current application when one registers; the app is in the foreground while at least
 * one activity is started.
 */
public class ActivityLifecycleRegistry {
    private static final List<ActivityLifecycle> lifecycles = new CopyOnWriteArrayList<>();
    private static Application hooked;
    /**
     * Counts started minus stopped activities seen since the last hook; it is reset to 0 whenever
     * a new application is hooked.
     */
    private static int started = 0;

    public static synchronized void register(ActivityLifecycle lifecycle) {
        Application app = currentApplication();
        // A null application, meaning reflection failed, leaves the hook as it is, but the
        // lifecycle is still added.
        if (app != null && app != hooked) {
            if (hooked != null) {
                hooked.unregisterActivityLifecycleCallbacks(CALLBACKS);
            }
            app.registerActivityLifecycleCallbacks(CALLBACKS);
            hooked = app;
            started = 0;
        }
        if (!lifecycles.contains(lifecycle)) {
            lifecycles.add(lifecycle);
        }
    }

    public static void unregister(ActivityLifecycle lifecycle) {
        lifecycles.remove(lifecycle);
    }

    private static Application currentApplication() {
        try {
            // Calls ActivityThread.currentApplication by reflection; any exception, including a
            // missing class or method, yields null.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            for (ActivityLifecycle l : lifecycles) l.onCreate(activity);
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle state) {
            for (ActivityLifecycle l : lifecycles) l.onPostCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityLifecycle l : lifecycles) l.onStart(activity);
            // Post-increment: foreground fires only on the step from 0 to 1, for example for the
            // first of two started activities.
            if (started++ == 0) {
                for (ActivityLifecycle l : lifecycles) l.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycle l : lifecycles) l.onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycle l : lifecycles) l.onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifecycle l : lifecycles) l.onStop(activity);
            // The > 0 guard keeps the count from going negative for an activity started before the
            // hook; background fires on the step from 1 to 0.
            if (started > 0 && --started == 0) {
                for (ActivityLifecycle l : lifecycles) l.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // saving state is no step ActivityLifecycle follows
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifecycle l : lifecycles) l.onDestroy(activity);
        }
    };
}
