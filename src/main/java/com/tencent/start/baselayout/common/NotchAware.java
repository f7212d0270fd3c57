/*
 * Receives the screen orientation and the notch height when the notch changes.
 */
package com.tencent.start.baselayout.common;

public interface NotchAware {
    void onNotchChange(int orientation, int notchHeight);
}
