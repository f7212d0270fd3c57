/*
 * A pair of callbacks telling an element that its layout was shown or hidden.
 */
package com.tencent.start.uicomponent.common;

public interface LayoutChangeAware {
    void onLayoutShow();
    void onLayoutHide();
}
