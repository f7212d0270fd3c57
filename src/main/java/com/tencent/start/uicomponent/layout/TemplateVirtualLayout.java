/*
 * Starting point for a per-game virtual layout. Its init, layout-change and extra hooks are empty,
 * and its layout map offers keyboard-mouse, keyboard-mouse-move and gamepad layouts under keys 1,
 * 2 and 3.
 */
package com.tencent.start.uicomponent.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.StartVirtualLayout;

/**
 * 建议将文件名规范
 * 将 TemplateVirtualLayout 模板改成对应游戏的名称,比如 CFGameVirtualLayout
 * 然后改成对应的layoutID
 */
public class TemplateVirtualLayout extends StartVirtualLayout {

    public TemplateVirtualLayout(Context context) {
        super(context);
    }

    public TemplateVirtualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVirtualLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void onChangeLayout(int oldType, int newType) {

    }

    @Override
    public void onUpdateExtra(String extra) {

    }

    @Override
    public SparseIntArray onInitLayoutIdMap(Context context, int typeVersion) {
        // Unlike the other layouts here, this map has no key 0; only types 1 to 3 resolve, and
        // typeVersion is not consulted.
        SparseIntArray layoutIdArray = new SparseIntArray();
        layoutIdArray.put(1, R.layout.layout_start_virtual_keyboard_mouse);
        layoutIdArray.put(2, R.layout.layout_start_virtual_keyboard_mouse_move);
        layoutIdArray.put(3, R.layout.layout_start_virtual_gamepad);
        return layoutIdArray;
    }
}
