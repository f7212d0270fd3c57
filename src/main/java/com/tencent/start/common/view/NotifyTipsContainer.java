/*
 * A ConstraintLayout that reports each child added to it or removed from it to one optional
 * listener. super runs first in both hooks, so the listener sees the child after the layout has
 * already recorded the change.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class NotifyTipsContainer extends ConstraintLayout {

    /**
     * Holds a single listener; setListener replaces it, and null turns reporting off.
     */
    public TipsListener listener = null;

    public NotifyTipsContainer(@NonNull Context context) {

        super(context);
    }

    public NotifyTipsContainer(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
    }

    public NotifyTipsContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {

        super.onViewAdded(child);

        // With no listener set, adding or removing a child is not reported.
        if (listener != null) {

            listener.onTipsViewAdded(child);
        }
    }

    @Override
    public void onViewRemoved(View child) {

        super.onViewRemoved(child);

        if (listener != null) {

            listener.onTipsViewRemoved(child);
        }
    }

    public void setListener(TipsListener listener) {

        this.listener = listener;
    }

    /**
     * Callbacks fired from onViewAdded and onViewRemoved for every direct child, after the layout
     * handles the change.
     */
    public interface TipsListener {

        void onTipsViewAdded(@NonNull View child);

        void onTipsViewRemoved(@NonNull View child);
    }
}
