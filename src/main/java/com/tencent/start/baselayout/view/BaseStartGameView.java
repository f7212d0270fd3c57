/*
 * Declares an abstract frame-layout base for the cloud-game view in which every method is an empty
 * default. Void methods do nothing, and queries return fixed values: a null render view, false
 * flags, a zero key code and the fixed zoom type. Callers can therefore hold this type and call
 * any method, and only the ones a subclass overrides have an effect. The constants are int codes
 * that are passed to these methods or returned by them.
 */
package com.tencent.start.baselayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 用于展示纯云游数据及能力的View。
 *
 */
public abstract class BaseStartGameView extends FrameLayout {
    public static final int CURRENT_POS_X = -1;
    public static final int CURRENT_POS_Y = -1;

    //touch type
    public static final int TOUCH_NONE = 0;
    /**
     * Touch types run from 0 to 4, with TOUCH_NONE as 0, and are the values meant for
     * setTouchType, which this base ignores.
     */
    public static final int TOUCH_MOUSE = 1;
    public static final int TOUCH_PAD = 2;
    public static final int TOUCH_EMULATOR = 3;
    public static final int TOUCH_WINDOWS = 4;

    //ZOOM TYPE
    public static final int ZOOM_FIXED = 1;
    public static final int ZOOM_FREE = 2;

    public BaseStartGameView(@NonNull Context context) {
        super(context);
    }

    public BaseStartGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStartGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null by default, so callers must cope with having no render view unless a subclass
     * supplies one.
     */
    public View getRender() {
        return null;
    }

    public void toggleDebug() {
    }

    public void showKeyboard(float startXRatio, float startYRatio) {
    }

    public void hideKeyboard() {
    }

    public boolean isKeyboardShowing() {
        return false;
    }

    public void enableZoom(boolean enable, int zoomType) {
    }

    public void enableZoom(boolean enable) {
    }

    public int getZoomType() {
        return ZOOM_FIXED;
    }

    public boolean isZoomEnabled() {
        return false;
    }

    public void zoomView(int x, int y, float factor) {
    }

    /**
     * 缩放后复位
     */
    public void restoreView() {
    }

    public void enableCursor(boolean isEnabled) {
    }

    public void setTouchType(int touchType) {
    }

    /**
     * The caller supplies the array to be filled; this default writes nothing into it, so it keeps
     * whatever it held before.
     */
    public void getCursorPos(int[] pos) {
    }

    public void moveCursorTo(int x, int y) {
    }

    public void moveCursorDelta(int dx, int dy) {
    }

    public void setTouchAsLeftClick(boolean isEnabled) {
    }

    public boolean isClickMoveEnabled() {
        return false;
    }

    public void setTouchPadFactor(float factor) {
    }

    public int getTouchClickMouseKeyCode() {
        return 0;
    }

    /**
     * dataLen is passed separately from data, so it can be shorter than the array; the default
     * ignores both.
     */
    public void sendStartChannelData(int channelId, byte[] data, int dataLen) {
    }

    public void sendStartMouseKey(int key, boolean isJustDown, int screenX, int screenY) {
    }

    public void sendStartMouseKeyNormalized(int key, boolean isJustDown, float normalizedX, float normalizedY) {
    }

    /**
     * Each overload is its own empty method and none delegates to another, so a subclass that
     * overrides only the short form leaves the calls with flush doing nothing.
     */
    public void sendStartMouseKeyNormalized(int key, boolean isJustDown, float normalizedX, float normalizedY, boolean flush) {
    }

    public void sendStartMouseMove(int screenX, int screenY) {
    }

    public void sendStartMouseMove(int screenX, int screenY, boolean flush) {
    }

    public void sendStartMouseMoveNormalized(float normalizedX, float normalizedY) {
    }

    public void sendStartMouseMoveNormalized(float normalizedX, float normalizedY, boolean flush) {
    }

    public void sendStartMouseMoveDelta(int deltaX, int deltaY) {
    }

    public void sendStartMouseMoveDelta(int deltaX, int deltaY, boolean flush) {
    }

    public void sendStartMouseWheel(float wheelDelta) {
    }
}
