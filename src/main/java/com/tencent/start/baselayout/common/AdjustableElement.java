/*
 * Exposes a float factor with its min and max bounds and a description.
 */
package com.tencent.start.baselayout.common;

public interface AdjustableElement {
    String factorDescription();
    float getFactor();
    float getMinFactor();
    float getMaxFactor();
    void setFactor(float factor);
}
