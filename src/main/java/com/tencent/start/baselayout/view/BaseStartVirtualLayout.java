/*
 * Declares an abstract relative-layout base for the virtual control layout whose methods are all
 * empty defaults. Setters and show or hide calls do nothing, the save, load and edit calls return
 * false, and queries return -1 or false. Subclasses supply the real behaviour, and the constants
 * name the scene, layout and mouse-mode codes that callers pass in.
 */
package com.tencent.start.baselayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.start.baselayout.common.EditActionListener;
import com.tencent.start.baselayout.common.ManualSceneNotifyListener;
import com.tencent.start.baselayout.common.MouseModeChangeListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 基础布局View，用于展示和操作虚拟布局。
 *
 */
public abstract class BaseStartVirtualLayout extends RelativeLayout {
    /**
     * DEFAULT_SCENE and DEFAULT_LAYOUT are both 0, while the default getSceneId returns -1, which
     * matches neither.
     */
    public static final int DEFAULT_SCENE = 0;
    public static final int DEFAULT_LAYOUT = 0;

    /**
     * Mouse modes run from 0 to 2 and are the values given to changeMouseMode.
     */
    public static final int MOUSE_MODE_TOUCH_PAD = 0;
    public static final int MOUSE_MODE_TOUCH_CLICK = 1;
    public static final int MOUSE_MODE_TOUCH_DISABLE = 2;

    public static final int KEY_INTERVAL = 32;


    public BaseStartVirtualLayout(Context context) {
        super(context);
    }

    public BaseStartVirtualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStartVirtualLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditActionListener(EditActionListener editActionListener) {
    }

    public void addViewToMid(View view, String name, float width, float height, float defOpacity) {
    }

    /**
     * Returns false without touching the stream; the caller opened it and remains responsible for
     * closing it.
     */
    public boolean saveState(FileOutputStream fos) {
        return false;
    }

    public boolean loadState(FileInputStream fis) {
        return false;
    }

    public void changeLayout(int layoutType) {
    }

    public void setAlphaValue(float value) {

    }

    public int getSceneId() {
        return -1;
    }

    /**
     * The modified flag is not stored here: setModified does nothing and hasModified always
     * returns false.
     */
    public boolean hasModified() {
        return false;
    }

    public void setModified(boolean hasModified) {
    }

    public boolean saveEdit(FileOutputStream os) {
        return false;
    }

    public boolean applyEdit(FileInputStream is) {
        return false;
    }

    /**
     * Like applyEdit, this returns false and reads nothing from the stream by default.
     */
    public boolean applyEditWithoutAdd(FileInputStream is) {
        return false;
    }

    public void endEdit() {
    }

    /**
     * 切换鼠标模式
     */
    public void changeMouseMode(int mouseMode, boolean isZoomed) {
    }

    public void setTouchPadFactor(float factor) {
    }

    public void showLayout() {
    }

    public void hideLayout() {
    }

    public void showCradleLayout() {
    }

    public void updateExtra(String start_id) {
    }

    public void updateChannelMessage(String message) {
    }

    public void enableVibrate(boolean isEnabled) {
    }

    public void setMouseModeChangeListener(MouseModeChangeListener mouseModeChangeListener) {
    }

    public void setManualSceneNotifyListener(ManualSceneNotifyListener manualSceneNotifyListener) {
    }
}
