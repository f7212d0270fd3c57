/*
 * Callback with no arguments, invoked when a hotkey index has been updated.
 */
package com.tencent.start.uicomponent.common;

public interface HotkeyIndexAware {
    void onHotkeyIndexUpdated();
}
