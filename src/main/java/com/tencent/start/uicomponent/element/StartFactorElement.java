/*
 * A plain View that holds one float for AdjustableElement: setFactor() stores any value as given
 * and getFactor() returns it, while the reported range is fixed at 0 to 0 and the description is
 * empty.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.start.baselayout.common.AdjustableElement;

public class StartFactorElement extends View implements AdjustableElement {

    public StartFactorElement(Context context) {
        super(context);
    }

    public StartFactorElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StartFactorElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public and not clamped to the reported range, and changing it does not redraw the view.
     */
    public float factor;

    @Override
    public String factorDescription() {
        return "";
    }

    @Override
    public float getMinFactor() {
        return 0;
    }

    @Override
    public float getMaxFactor() {
        return 0;
    }

    @Override
    public float getFactor() {
        return factor;
    }

    @Override
    public void setFactor(float factor) {
        this.factor = factor;
    }
}
