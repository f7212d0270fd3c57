/*
 * Tracks the current page and passes page changes and foreground and background events to a
 * PageListener. register must be called before any lifecycle callbacks arrive. Only resume and
 * destroy change currentPage; the other activity callbacks are empty. A page is identified by the
 * activity's simple class name.
 */
package app.monitor.frame;

import android.app.Activity;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import app.monitor.common.lifecycle.ActivityLifecycle;
import app.monitor.common.lifecycle.ActivityLifecycleRegistry;

public class PageTracker implements ActivityLifecycle {
    public final PageListener listener;
    /**
     * Null when no page is current, which happens before the first resume or after the current
     * page's activity is destroyed.
     */
    public String currentPage = null;

    public PageTracker(@NotNull PageListener listener) {
        this.listener = listener;
    }

    public void register() {
        ActivityLifecycleRegistry.register(this);
    }

    public void unregister() {
        ActivityLifecycleRegistry.unregister(this);
    }

    @Override
    public void onCreate(@NotNull Activity activity) {

    }

    @Override
    public void onPostCreate(@androidx.annotation.NonNull Activity activity) {

    }

    @Override
    public void onStart(@NotNull Activity activity) {

    }

    @Override
    public void onResume(@NotNull Activity activity) {
        // Each resume reports the page, even when it is the same page as before.
        currentPage = getPageName(activity);
        listener.onPageChanged(currentPage);
    }

    @Override
    public void onPause(@NotNull Activity activity) {

    }

    @Override
    public void onStop(@NotNull Activity activity) {

    }

    @Override
    public void onDestroy(@NotNull Activity activity) {
        // Only the simple class names are compared, so destroying an older instance of the same
        // activity class also clears the current page.
        if (TextUtils.equals(getPageName(activity), currentPage)) {
            currentPage = null;
        }
        // Called even when currentPage did not change, so listeners must accept repeated values,
        // including null.
        listener.onPageChanged(currentPage);
    }

    @Override
    public void onForeground() {
        listener.onForeground();
    }

    @Override
    public void onBackground() {
        listener.onBackground();
    }

    private String getPageName(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
