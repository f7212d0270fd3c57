/*
 * Lets a control take an alpha value through one float setter.
 */
package com.tencent.start.uicomponent.common;

public interface AlphaElement {
    void setAlphaValue(float alpha);
}
