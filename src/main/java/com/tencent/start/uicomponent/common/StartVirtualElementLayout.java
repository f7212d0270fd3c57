/*
 * RelativeLayout that answers notch changes by setting equal left and right padding to the notch
 * height. The boolean XML attribute layoutIgnoreNotchChange, or the public field, turns this off.
 */
package com.tencent.start.uicomponent.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.start.baselayout.common.NotchAware;
import com.tencent.start.layout.R;

/**
 * 虚拟手柄布局的主容器, 处理刘海屏的入侵
 */
public class StartVirtualElementLayout extends RelativeLayout implements NotchAware {
    public StartVirtualElementLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartVirtualElementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartVirtualElementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public boolean ignoreNotchChange = false;

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.StartVirtualElementLayout, defStyle, 0);

        // The field keeps its default of false unless the attribute is present; the TypedArray is
        // recycled right after it is read.
        if (a.hasValue(R.styleable.StartVirtualElementLayout_layoutIgnoreNotchChange)) {
            ignoreNotchChange = a.getBoolean(R.styleable.StartVirtualElementLayout_layoutIgnoreNotchChange, ignoreNotchChange);
        }

        a.recycle();
    }

    @Override
    public void onNotchChange(int cornerInset, int notchHeight) {
        if (!ignoreNotchChange) {
            // Top and bottom padding are reset to 0, so any padding set earlier on those sides is
            // overwritten.
            setPadding(notchHeight, 0, notchHeight, 0);
        }
    }
}
