/*
 * Builds a view for a ConstraintLayout step by step: subclasses supply the view through obtain and
 * named properties through property, while the chained setters here edit its layout params. Every
 * method creates the view on first use, so calls may come in any order and all act on the same
 * instance, which build tags and returns.
 */
package com.tencent.start.uicomponent.edit;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.layout.R;

public abstract class ElementBuilder {

    public final Context context;
    public View element;

    public ElementBuilder(Context context) {
        this.context = context;
    }

    public abstract View obtain(Context context);

    public abstract ElementBuilder property(String name, String value);

    public ElementBuilder dimensionRatio(String dimensionRatio) {
        if (element == null) {
            element = obtain(context);
        }
        // Existing ConstraintLayout params are edited in place; params of any other type are
        // discarded and replaced with 0 by 0 params, where 0 means match-constraint size.
        ConstraintLayout.LayoutParams params = element.getLayoutParams() instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) element.getLayoutParams() : new ConstraintLayout.LayoutParams(0, 0);
        params.dimensionRatio = dimensionRatio;
        element.setLayoutParams(params);
        return this;
    }

    public ElementBuilder heightPercent(float percentValue) {
        if (element == null) {
            element = obtain(context);
        }
        ConstraintLayout.LayoutParams params = element.getLayoutParams() instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) element.getLayoutParams() : new ConstraintLayout.LayoutParams(0, 0);
        params.matchConstraintPercentHeight = percentValue;
        element.setLayoutParams(params);
        return this;
    }

    public ElementBuilder horizontalBias(float bias) {
        if (element == null) {
            element = obtain(context);
        }
        ConstraintLayout.LayoutParams params = element.getLayoutParams() instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) element.getLayoutParams() : new ConstraintLayout.LayoutParams(0, 0);
        // 0 is ConstraintLayout's parent id, so the view is pinned to both parent edges and the
        // bias places it between them, with 0.5 centering it.
        params.startToStart = 0;
        params.endToEnd = 0;
        params.horizontalBias = bias;
        element.setLayoutParams(params);
        return this;
    }

    public ElementBuilder verticalBias(float bias) {
        if (element == null) {
            element = obtain(context);
        }
        ConstraintLayout.LayoutParams params = element.getLayoutParams() instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) element.getLayoutParams() : new ConstraintLayout.LayoutParams(0, 0);
        // As in horizontalBias, the view is pinned to the parent's top and bottom so that the bias
        // positions it vertically.
        params.topToTop = 0;
        params.bottomToBottom = 0;
        params.verticalBias = bias;
        element.setLayoutParams(params);
        return this;
    }

    /**
     * build element with no relative position property.
     */
    public View build() {
        if (element == null) {
            element = obtain(context);
        }
        // Marks the view as built under R.id.tag_view_build; repeated calls return the same
        // instance.
        element.setTag(R.id.tag_view_build, true);
        return element;
    }

}
