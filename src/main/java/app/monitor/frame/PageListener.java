/*
 * Receives foreground, background and current-page changes.
 */
package app.monitor.frame;

public interface PageListener {

    void onForeground();

    void onBackground();

    void onPageChanged(String page);
}
