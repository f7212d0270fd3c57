package app.monitor.common.lifecycle;

import android.app.Activity;

/** Activity events as ActivityLifecycleRegistry hands them on, plus the app's foreground changes. */
public interface ActivityLifecycle {
    void onCreate(Activity activity);

    void onPostCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onForeground();

    void onBackground();
}
