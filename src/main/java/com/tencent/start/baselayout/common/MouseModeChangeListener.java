/*
 * Told when mouse mode turns on or off, and whether the user did it.
 */
package com.tencent.start.baselayout.common;

public interface MouseModeChangeListener {
    void onMouseModeChange(boolean mouseMode, boolean fromUser);
}
