/*
 * Builds one log line about a view's layout params and adds parts to it according to the params'
 * class.
 */
package com.tencent.start.baselayout.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Debug helpers for laying out the virtual controller.
 */
public class Debug {
    /**
     * Logs the view's layout params (size, margins and, inside a ConstraintLayout, its ratio,
     * biases and percents) with the given prefix.
     */
    public static void dumpLayoutParams(View view, String prefix) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        StringBuilder sb = new StringBuilder(prefix).append(' ').append(ViewUtil.getResourceEntryName(view));
        // A view with no layout params set logs only its name and stops here.
        if (params == null) {
            StartLog.d("Debug", sb.append(" no layout params").toString());
            return;
        }
        // Width and height are logged as raw ints, so -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        sb.append(" width=").append(params.width).append(" height=").append(params.height);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            sb.append(" margins=[").append(mlp.leftMargin).append(',').append(mlp.topMargin)
                    .append(',').append(mlp.rightMargin).append(',').append(mlp.bottomMargin).append(']');
        }
        // ConstraintLayout.LayoutParams extends MarginLayoutParams, so a ConstraintLayout child
        // gets both the margin part and this part on the same line.
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) params;
            sb.append(" ratio=").append(clp.dimensionRatio)
                    .append(" hBias=").append(clp.horizontalBias)
                    .append(" vBias=").append(clp.verticalBias)
                    .append(" wPercent=").append(clp.matchConstraintPercentWidth)
                    .append(" hPercent=").append(clp.matchConstraintPercentHeight);
        }
        StartLog.d("Debug", sb.toString());
    }
}
