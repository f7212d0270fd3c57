/*
 * Turns touches on an on-screen pad into mouse or keyboard input for listeners, and lets a layout
 * editor change and save the pad's settings. Each touch first goes to a LayoutEditableElement
 * delegate, which also handles size, selection and edit drawing. If the delegate does not take the
 * touch, onTouchEvent picks one of three handlers from touchPadMode and touchPadKeyCode. The
 * handlers send relative mouse deltas, mouse button presses or a held key. They share the pointer
 * id, the last touch position, the down time, the hasTouchDown flag and the handler's pending
 * long-press callback. Alias, key code and move factor go out to XML and come back in through
 * saveProperties, applyProperty and the builder.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.start.baselayout.common.AdjustableElement;
import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.baselayout.utils.WeakHandler;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.KeyboardElement;
import com.tencent.start.uicomponent.common.KeyboardEventListener;
import com.tencent.start.uicomponent.common.MouseElement;
import com.tencent.start.uicomponent.common.MouseEventListener;
import com.tencent.start.uicomponent.edit.AliasEditableElement;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.KeyCodeEditableElement;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import app.keycodes.BitmapLabels;
import app.keycodes.KeyNames;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Key codes follow one rule here: -1 means no key, 1 to 5 are mouse buttons (1 left, 2 right, 3
 * middle), and any other value is an Android KeyEvent code sent to the keyboard listener.
 */
public class StartTouchPadElement extends View implements MouseElement, KeyboardElement,
        AlphaElement, EditableElement, SizeEditableElement, AliasEditableElement,
        KeyCodeEditableElement, AdjustableElement {

    /**
     * 点击后移动不会切换到拖动模式
     */
    public static final int MODE_MOVE = 1;

    /**
     * 点击后移动会切换到左键拖动模式
     */
    public static final int MODE_L_DRAG = 2;

    /**
     * 点击后移动会切换到右键拖动模式
     */
    public static final int MODE_R_DRAG = 3;

    /**
     * 点击后移动会切换到键盘符号对应按键
     */
    public static final int MODE_KEY_DRAG = 4;

    /**
     * 点击实际点击位置
     */
    public static final int CLICK_CURRENT = 1;

    /**
     * 点击固定点击位置
     */
    public static final int CLICK_ABSOLUT = 2;

    /**
     * Passed to onMouseKey in place of a fraction of the view size. Drag presses and all releases
     * pass it. Clicks in handleMouseMove use it for CLICK_CURRENT; CLICK_ABSOLUT sends lastTouchX
     * / getWidth() instead, so 150 px on a 300 px wide view gives 0.5.
     */
    public static final int CURRENT_POS_X = -1;
    public static final int CURRENT_POS_Y = -1;

    /**
     * 触点按下间隔
     */
    public static final int POINT_DOWN_TICK_GAP = 500;

    /**
     * 触屏模式
     */
    public int touchPadMode = MODE_MOVE;

    /**
     * 是否是触碰点击
     */
    public boolean touchPadClick;

    /**
     * 点击后按下时间差
     */
    public int touchPadClickDownGap = POINT_DOWN_TICK_GAP;

    /**
     * 点击类型
     * 当前/绝对
     */
    public int touchPadClickType = CLICK_CURRENT;

    /**
     * 触屏点击作为左键
     */
    public boolean touchAsLeftClick = true;

    /**
     * 触屏键
     */
    public int touchPadKeyCode = -1;
    /**
     * An empty alias shows the fixed drawable from backgroundMap. Any other text makes
     * refreshBackground draw a bitmap with this text. It must not be null, because
     * refreshBackground calls isEmpty on it.
     */
    public String alias = "";
    /**
     * These strings are the XML tag names that saveProperties writes, and the keys that
     * applyProperty and the builder read. If one is renamed, layouts saved under the old name no
     * longer load that value.
     */
    public static final String TOUCH_PAD_KEY_ALIAS = "touchPadKeyAlias";
    public static final String TOUCH_PAD_KEY_CODE = "touchPadKeyCode";
    public static final String TOUCH_PAD_MOVE_FACTOR = "touchPadMoveFactor";

    /**
     * Set on ACTION_DOWN. Each ACTION_MOVE looks it up with findPointerIndex and skips the event
     * when the pointer is gone (-1).
     */
    public int pointId = 0;
    /**
     * Last finger position in view pixels. Each move takes its delta from this and then overwrites
     * it. CLICK_ABSOLUT clicks also use it as the click point.
     */
    public float lastTouchX = -1;
    public float lastTouchY = -1;
    /**
     * When initPosX and initPosY are both >= 0, handleMouseDrag first moves the cursor here with
     * onMouseMove and sends the press 32 ms later. The default of -1 turns this off.
     */
    public float initPosX = -1;
    public float initPosY = -1;
    /**
     * Multiplies each finger delta, so a 7 px move with factor 2 sends 14. setFactor,
     * applyProperty and the builder clamp it to getMinFactor..getMaxFactor, which is 1..10.
     */
    public float moveFactor = 2;
    /**
     * Wall-clock milliseconds at ACTION_DOWN. On release, handleMouseMove compares the elapsed
     * time with CLICK_TIME_GAP to decide whether the touch was a tap.
     */
    public long firstPointDownTick = 0;
    /**
     * Only the long-press runnable in handleMouseMove sets this to true, after it sends a button
     * press. On release it means the matching button release must be sent. With CLICK_ABSOLUT it
     * also drops the move factor to 1 while the button is held.
     */
    public boolean hasTouchDown = false;

    /**
     * Holds only the long-press runnable that handleMouseMove posts;
     * removeCallbacksAndMessages(null) cancels it. The 32 ms runnables go through View.postDelayed
     * instead, so those calls do not cancel them.
     */
    public final WeakHandler handler = new WeakHandler();

    /**
     * Static and shared by every instance, filled once below, and read only by
     * setBackgroundByCode. A code missing from the map leaves the current background unchanged.
     */
    public final static SparseIntArray backgroundMap = new SparseIntArray();

    static {
        // The first six keys are no key (-1) and the mouse buttons 1 to 5, with the same numbering
        // that onMouseKey receives.
        backgroundMap.put(-1, R.drawable.selector_start_touch_pad_none);
        backgroundMap.put(1, R.drawable.selector_start_touch_pad_mouse_left);
        backgroundMap.put(3, R.drawable.selector_start_touch_pad_mouse_mid);
        backgroundMap.put(2, R.drawable.selector_start_touch_pad_mouse_right);
        backgroundMap.put(4, R.drawable.selector_start_touch_pad_mouse_x1);
        backgroundMap.put(5, R.drawable.selector_start_touch_pad_mouse_x2);
        // All other entries use Android KeyEvent constants. These are the same values
        // handleKeyboardDrag passes unchanged to onKeyboardKey.
        backgroundMap.put(KeyEvent.KEYCODE_0, R.drawable.selector_start_touch_pad_0);
        backgroundMap.put(KeyEvent.KEYCODE_1, R.drawable.selector_start_touch_pad_1);
        backgroundMap.put(KeyEvent.KEYCODE_2, R.drawable.selector_start_touch_pad_2);
        backgroundMap.put(KeyEvent.KEYCODE_3, R.drawable.selector_start_touch_pad_3);
        backgroundMap.put(KeyEvent.KEYCODE_4, R.drawable.selector_start_touch_pad_4);
        backgroundMap.put(KeyEvent.KEYCODE_5, R.drawable.selector_start_touch_pad_5);
        backgroundMap.put(KeyEvent.KEYCODE_6, R.drawable.selector_start_touch_pad_6);
        backgroundMap.put(KeyEvent.KEYCODE_7, R.drawable.selector_start_touch_pad_7);
        backgroundMap.put(KeyEvent.KEYCODE_8, R.drawable.selector_start_touch_pad_8);
        backgroundMap.put(KeyEvent.KEYCODE_9, R.drawable.selector_start_touch_pad_9);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_ADD, R.drawable.selector_start_touch_pad_numpad_add);
        backgroundMap.put(KeyEvent.KEYCODE_ALT_LEFT, R.drawable.selector_start_touch_pad_alt_left);
        backgroundMap.put(KeyEvent.KEYCODE_APOSTROPHE, R.drawable.selector_start_touch_pad_apostrophe);
        backgroundMap.put(KeyEvent.KEYCODE_A, R.drawable.selector_start_touch_pad_a);
        backgroundMap.put(KeyEvent.KEYCODE_BACKSLASH, R.drawable.selector_start_touch_pad_backslash);
        backgroundMap.put(KeyEvent.KEYCODE_B, R.drawable.selector_start_touch_pad_b);
        backgroundMap.put(KeyEvent.KEYCODE_CAPS_LOCK, R.drawable.selector_start_touch_pad_capslock);
        backgroundMap.put(KeyEvent.KEYCODE_COMMA, R.drawable.selector_start_touch_pad_comma);
        backgroundMap.put(KeyEvent.KEYCODE_CTRL_LEFT, R.drawable.selector_start_touch_pad_ctrl_left);
        backgroundMap.put(KeyEvent.KEYCODE_C, R.drawable.selector_start_touch_pad_c);
        backgroundMap.put(KeyEvent.KEYCODE_DEL, R.drawable.selector_start_touch_pad_del);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, R.drawable.selector_start_touch_pad_numpad_divide);
        backgroundMap.put(KeyEvent.KEYCODE_DPAD_DOWN, R.drawable.selector_start_touch_pad_dpad_down);
        backgroundMap.put(KeyEvent.KEYCODE_D, R.drawable.selector_start_touch_pad_d);
        backgroundMap.put(KeyEvent.KEYCODE_ENTER, R.drawable.selector_start_touch_pad_enter);
        backgroundMap.put(KeyEvent.KEYCODE_EQUALS, R.drawable.selector_start_touch_pad_equals);
        backgroundMap.put(KeyEvent.KEYCODE_ESCAPE, R.drawable.selector_start_touch_pad_esc);
        backgroundMap.put(KeyEvent.KEYCODE_E, R.drawable.selector_start_touch_pad_e);
        backgroundMap.put(KeyEvent.KEYCODE_F10, R.drawable.selector_start_touch_pad_f10);
        backgroundMap.put(KeyEvent.KEYCODE_F11, R.drawable.selector_start_touch_pad_f11);
        backgroundMap.put(KeyEvent.KEYCODE_F12, R.drawable.selector_start_touch_pad_f12);
        backgroundMap.put(KeyEvent.KEYCODE_F1, R.drawable.selector_start_touch_pad_f1);
        backgroundMap.put(KeyEvent.KEYCODE_F2, R.drawable.selector_start_touch_pad_f2);
        backgroundMap.put(KeyEvent.KEYCODE_F3, R.drawable.selector_start_touch_pad_f3);
        backgroundMap.put(KeyEvent.KEYCODE_F4, R.drawable.selector_start_touch_pad_f4);
        backgroundMap.put(KeyEvent.KEYCODE_F5, R.drawable.selector_start_touch_pad_f5);
        backgroundMap.put(KeyEvent.KEYCODE_F6, R.drawable.selector_start_touch_pad_f6);
        backgroundMap.put(KeyEvent.KEYCODE_F7, R.drawable.selector_start_touch_pad_f7);
        backgroundMap.put(KeyEvent.KEYCODE_F8, R.drawable.selector_start_touch_pad_f8);
        backgroundMap.put(KeyEvent.KEYCODE_F9, R.drawable.selector_start_touch_pad_f9);
        backgroundMap.put(KeyEvent.KEYCODE_F, R.drawable.selector_start_touch_pad_f);
        backgroundMap.put(KeyEvent.KEYCODE_GRAVE, R.drawable.selector_start_touch_pad_grave);
        backgroundMap.put(KeyEvent.KEYCODE_G, R.drawable.selector_start_touch_pad_g);
        backgroundMap.put(KeyEvent.KEYCODE_H, R.drawable.selector_start_touch_pad_h);
        backgroundMap.put(KeyEvent.KEYCODE_I, R.drawable.selector_start_touch_pad_i);
        backgroundMap.put(KeyEvent.KEYCODE_J, R.drawable.selector_start_touch_pad_j);
        backgroundMap.put(KeyEvent.KEYCODE_K, R.drawable.selector_start_touch_pad_k);
        backgroundMap.put(KeyEvent.KEYCODE_LEFT_BRACKET, R.drawable.selector_start_touch_pad_left_bracket);
        backgroundMap.put(KeyEvent.KEYCODE_DPAD_LEFT, R.drawable.selector_start_touch_pad_dpad_left);
        backgroundMap.put(KeyEvent.KEYCODE_L, R.drawable.selector_start_touch_pad_l);
        backgroundMap.put(KeyEvent.KEYCODE_MINUS, R.drawable.selector_start_touch_pad_minus);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, R.drawable.selector_start_touch_pad_numpad_multiply);
        backgroundMap.put(KeyEvent.KEYCODE_M, R.drawable.selector_start_touch_pad_m);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_0, R.drawable.selector_start_touch_pad_numpad_0);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_1, R.drawable.selector_start_touch_pad_numpad_1);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_2, R.drawable.selector_start_touch_pad_numpad_2);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_3, R.drawable.selector_start_touch_pad_numpad_3);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_4, R.drawable.selector_start_touch_pad_numpad_4);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_5, R.drawable.selector_start_touch_pad_numpad_5);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_6, R.drawable.selector_start_touch_pad_numpad_6);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_7, R.drawable.selector_start_touch_pad_numpad_7);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_8, R.drawable.selector_start_touch_pad_numpad_8);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_9, R.drawable.selector_start_touch_pad_numpad_9);
        backgroundMap.put(KeyEvent.KEYCODE_N, R.drawable.selector_start_touch_pad_n);
        backgroundMap.put(KeyEvent.KEYCODE_O, R.drawable.selector_start_touch_pad_o);
        backgroundMap.put(KeyEvent.KEYCODE_PERIOD, R.drawable.selector_start_touch_pad_period);
        backgroundMap.put(KeyEvent.KEYCODE_P, R.drawable.selector_start_touch_pad_p);
        backgroundMap.put(KeyEvent.KEYCODE_Q, R.drawable.selector_start_touch_pad_q);
        backgroundMap.put(KeyEvent.KEYCODE_RIGHT_BRACKET, R.drawable.selector_start_touch_pad_right_bracket);
        backgroundMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, R.drawable.selector_start_touch_pad_dpad_right);
        backgroundMap.put(KeyEvent.KEYCODE_R, R.drawable.selector_start_touch_pad_r);
        backgroundMap.put(KeyEvent.KEYCODE_SEMICOLON, R.drawable.selector_start_touch_pad_semicolon);
        backgroundMap.put(KeyEvent.KEYCODE_SHIFT_LEFT, R.drawable.selector_start_touch_pad_shift_left);
        backgroundMap.put(KeyEvent.KEYCODE_SHIFT_RIGHT, R.drawable.selector_start_touch_pad_shift_right);
        backgroundMap.put(KeyEvent.KEYCODE_SLASH, R.drawable.selector_start_touch_pad_slash);
        backgroundMap.put(KeyEvent.KEYCODE_SPACE, R.drawable.selector_start_touch_pad_space);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, R.drawable.selector_start_touch_pad_numpad_subtract);
        backgroundMap.put(KeyEvent.KEYCODE_S, R.drawable.selector_start_touch_pad_s);
        backgroundMap.put(KeyEvent.KEYCODE_TAB, R.drawable.selector_start_touch_pad_tab);
        backgroundMap.put(KeyEvent.KEYCODE_T, R.drawable.selector_start_touch_pad_t);
        backgroundMap.put(KeyEvent.KEYCODE_DPAD_UP, R.drawable.selector_start_touch_pad_dpad_up);
        backgroundMap.put(KeyEvent.KEYCODE_U, R.drawable.selector_start_touch_pad_u);
        backgroundMap.put(KeyEvent.KEYCODE_V, R.drawable.selector_start_touch_pad_v);
        backgroundMap.put(KeyEvent.KEYCODE_W, R.drawable.selector_start_touch_pad_w);
        backgroundMap.put(KeyEvent.KEYCODE_X, R.drawable.selector_start_touch_pad_x);
        backgroundMap.put(KeyEvent.KEYCODE_Y, R.drawable.selector_start_touch_pad_y);
        backgroundMap.put(KeyEvent.KEYCODE_Z, R.drawable.selector_start_touch_pad_z);
    }

    /**
     * The delegate receives this tag and version. The tag is also the log tag used by
     * handleMouseMove.
     */
    public final String EDIT_TAG = "StartTouchPadElement";
    public final String EDIT_VER = "1";
    /**
     * One delegate per view. It owns the size, the edit id, the modified flag, selection,
     * edit-mode touches and edit-mode drawing; the editing methods below just forward to it.
     */
    public final LayoutEditableElement editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    /**
     * Both listeners stay null until set. Without a mouse listener onTouchEvent sends nothing.
     * Keyboard key codes need both listeners, because handleKeyboardDrag also sends mouse deltas.
     */
    public MouseEventListener mouseEventListener = null;
    public KeyboardEventListener keyboardEventListener = null;

    /**
     * Builds a touchpad from saved layout properties, one key and value at a time.
     */
    public static class StartTouchPadElementBuilder extends ElementBuilder {

        public StartTouchPadElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            return new StartTouchPadElement(context);
        }

        @Override
        public ElementBuilder property(String key, String value) {
            // The element is created on the first property call, so later calls all change the
            // same view.
            if (element == null) {
                element = obtain(context);
            }
            StartTouchPadElement touchPadElement = (StartTouchPadElement) element;
            // Keys other than the three constants are ignored without any error.
            switch (key) {
                case StartTouchPadElement.TOUCH_PAD_KEY_ALIAS: {
                    touchPadElement.alias = value;
                    touchPadElement.refreshBackground();
                    break;
                }
                // A key code also forces MODE_KEY_DRAG, so onTouchEvent routes by the code.
                // parseInt throws NumberFormatException for text that is not a number.
                case StartTouchPadElement.TOUCH_PAD_KEY_CODE: {
                    touchPadElement.touchPadKeyCode = Integer.parseInt(value);
                    touchPadElement.touchPadMode = MODE_KEY_DRAG;
                    touchPadElement.refreshBackground();
                    break;
                }
                // The value is parsed and then clamped: "25" becomes 10 and "0.5" becomes 1.
                // parseFloat throws on text that is not a number.
                case StartTouchPadElement.TOUCH_PAD_MOVE_FACTOR: {
                    touchPadElement.moveFactor = Float.parseFloat(value);
                    touchPadElement.moveFactor = constraint(touchPadElement.moveFactor, touchPadElement.getMinFactor(), touchPadElement.getMaxFactor());
                    break;
                }
            }
            // Returns the builder so property calls can be chained.
            return this;
        }
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartTouchPadElementBuilder(context);
    }

    /**
     * Clamps value into [min, max] and expects min <= max. A NaN value fails both comparisons, so
     * it comes back unchanged.
     */
    public static float constraint(float value, float min, float max) {
        if(value < min){
            value = min;
        }else if(value> max){
            value = max;
        }
        return  value;
    }

    /**
     * All three constructors match View's and then call init. This one passes null attrs, so every
     * field keeps its default.
     */
    public StartTouchPadElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartTouchPadElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartTouchPadElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Each styled attribute replaces the field default only when present, which hasValue checks
     * first. The same attrs and style then go to the delegate for its own settings.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartTouchPadElement, defStyle, 0);
        if (a.hasValue(R.styleable.StartTouchPadElement_touchPadMode)) {
            touchPadMode = a.getInt(R.styleable.StartTouchPadElement_touchPadMode, touchPadMode);
        }
        if (a.hasValue(R.styleable.StartTouchPadElement_touchPadClick)) {
            touchPadClick = a.getBoolean(R.styleable.StartTouchPadElement_touchPadClick, touchPadClick);
        }
        if (a.hasValue(R.styleable.StartTouchPadElement_touchPadClickDownGap)) {
            touchPadClickDownGap = a.getInt(R.styleable.StartTouchPadElement_touchPadClickDownGap, touchPadClickDownGap);
        }
        if (a.hasValue(R.styleable.StartTouchPadElement_touchPadClickType)) {
            touchPadClickType = a.getInt(R.styleable.StartTouchPadElement_touchPadClickType, touchPadClickType);
        }
        if (a.hasValue(R.styleable.StartTouchPadElement_touchPadKeyCode)) {
            touchPadKeyCode = a.getInt(R.styleable.StartTouchPadElement_touchPadKeyCode, touchPadKeyCode);
        }
        if (a.hasValue(R.styleable.StartTouchPadElement_initPosX)) {
            initPosX = a.getFloat(R.styleable.StartTouchPadElement_initPosX, initPosX);
        }
        if (a.hasValue(R.styleable.StartTouchPadElement_initPosY)) {
            initPosY = a.getFloat(R.styleable.StartTouchPadElement_initPosY, initPosY);
        }
        if (a.hasValue(R.styleable.StartTouchPadElement_moveFactor)) {
            moveFactor = a.getFloat(R.styleable.StartTouchPadElement_moveFactor, moveFactor);
        }
        editableElementDelegate.loadFromAttributes(context, attrs, defStyle);
        // The TypedArray is recycled only after every read, including the delegate's, and must not
        // be used afterwards.
        a.recycle();
    }

    /**
     * Set the mouse event listener.
     *
     * @param listener
     */
    @Override
    public void setMouseEventListener(MouseEventListener listener) {
        mouseEventListener = listener;
    }

    /**
     * The element takes mouse and keyboard keys but no game controller keys. This matches the key
     * codes it can send.
     */
    @Override
    public boolean mouseKeySupport() {
        return true;
    }

    @Override
    public boolean gameControllerKeySupport() {
        return false;
    }

    @Override
    public boolean keyboardKeySupport() {
        return true;
    }

    @Override
    public void setKeyboardEventListener(KeyboardEventListener listener) {
        keyboardEventListener = listener;
    }

    @Override
    public float getSize() {
        return editableElementDelegate.getSize();
    }

    /**
     * Notify to resize the element.
     *
     * @param size
     */
    @Override
    public void resize(float size) {
        editableElementDelegate.resize(size);
    }

    @Override
    public float getDefaultSize() {
        // A fixed default size for the editor; the delegate supplies the current, minimum and
        // maximum sizes.
        return 0.2f;
    }

    @Override
    public float getMinSize() {
        return editableElementDelegate.getMinSize();
    }

    @Override
    public float getMaxSize() {
        return editableElementDelegate.getMaxSize();
    }

    @Override
    public String factorDescription() {
        // This method and the factor methods below expose moveFactor to the editor as an
        // adjustable value from 1 to 10.
        return getContext().getString(R.string.start_cloud_game_touch_pad_element_factor_description);
    }

    @Override
    public void setFactor(float factor) {
        moveFactor = factor;
        // Out-of-range input is clamped: 12 becomes 10 and 0 becomes 1.
        moveFactor = constraint(moveFactor, getMinFactor(), getMaxFactor());
    }

    @Override
    public float getMinFactor() {
        return 1;
    }

    @Override
    public float getMaxFactor() {
        return 10;
    }

    @Override
    public float getFactor() {
        return moveFactor;
    }

    @Override
    public String keyCodeDescription() {
        return getContext().getString(R.string.start_cloud_game_touch_pad_element_key_code_description);
    }

    @Override
    public void setEditKeyCode(int keyCode) {
        // The modified flag is set only when the code actually changes. touchPadMode stays as it
        // is, so the new code affects routing only if the mode is already MODE_KEY_DRAG.
        if (touchPadKeyCode != keyCode) {
            editableElementDelegate.setModified(true);
        }
        touchPadKeyCode = keyCode;
        refreshBackground();
    }

    @Override
    public int getEditKeyCode() {
        return touchPadKeyCode;
    }

    /**
     * Chooses generated label bitmaps when there is an alias, and otherwise the fixed per-code
     * drawable.
     */
    private void refreshBackground() {
        if (!alias.isEmpty()) {
            setBackgroundByAlias();
        } else {
            setBackgroundByCode();
        }
    }

    /**
     * Builds normal and pressed bitmaps for three cases. With no key, only the alias is drawn on
     * the blank pad. With mouse buttons 1 to 5, the alias goes on that button's artwork. With any
     * other code, the alias goes above a second line with the key name.
     */
    private void setBackgroundByAlias() {
        Bitmap normal;
        Bitmap pressed;
        if (touchPadKeyCode == -1) {
            normal = BitmapLabels.createScaledLabelBitmap(getContext(),
                    R.drawable.img_start_touch_pad_none_normal,
                    alias,
                    0.14400001f,
                    Color.WHITE,
                    0.55f);
            pressed = BitmapLabels.createScaledLabelBitmap(getContext(),
                    R.drawable.img_start_touch_pad_none_pressed,
                    alias,
                    0.14400001f,
                    Color.WHITE,
                    0.55f);
            // A state list pairs the two bitmaps, so the setPressed calls in the touch handlers
            // switch between them.
            setBackground(BitmapLabels.createStateListDrawable(getResources(), normal, pressed));
        } else {
            int normalId;
            int pressedId;
            // 1..5 are the mouse buttons
            if (touchPadKeyCode >= 1 && touchPadKeyCode <= 5) {
                // The switch below covers every value from 1 to 5, so these defaults are never
                // shown. They are needed because a switch without default does not assign the
                // variables on every path.
                normalId = R.drawable.img_start_touch_pad_none_normal;
                pressedId = R.drawable.img_start_touch_pad_none_pressed;
                switch (touchPadKeyCode) {
                    case 1:
                        normalId = R.drawable.img_start_touch_pad_mouse_left_alias_normal;
                        pressedId = R.drawable.img_start_touch_pad_mouse_left_alias_pressed;
                        break;
                    case 3:
                        normalId = R.drawable.img_start_touch_pad_mouse_mid_alias_normal;
                        pressedId = R.drawable.img_start_touch_pad_mouse_mid_alias_pressed;
                        break;
                    case 2:
                        normalId = R.drawable.img_start_touch_pad_mouse_right_alias_normal;
                        pressedId = R.drawable.img_start_touch_pad_mouse_right_alias_pressed;
                        break;
                    case 4:
                        normalId = R.drawable.img_start_touch_pad_mouse_x1_alias_normal;
                        pressedId = R.drawable.img_start_touch_pad_mouse_x1_alias_pressed;
                        break;
                    case 5:
                        normalId = R.drawable.img_start_touch_pad_mouse_x2_alias_normal;
                        pressedId = R.drawable.img_start_touch_pad_mouse_x2_alias_pressed;
                        break;
                }
                normal = BitmapLabels.createScaledLabelBitmap(getContext(),
                        normalId,
                        alias,
                        0.14400001f,
                        Color.WHITE,
                        0.5f);
                pressed = BitmapLabels.createScaledLabelBitmap(getContext(),
                        pressedId,
                        alias,
                        0.14400001f,
                        Color.WHITE,
                        0.5f);
                setBackground(BitmapLabels.createStateListDrawable(getResources(), normal, pressed));
            } else {
                // The second line is KeyNames.androidKeyName for the code, drawn in the 70% white
                // colour resource.
                normal = BitmapLabels.createTwoLineLabelBitmap(getContext(),
                        R.drawable.img_start_touch_pad_none_normal,
                        alias,
                        0.14400001f,
                        Color.WHITE,
                        0.5f,
                        KeyNames.androidKeyName(touchPadKeyCode),
                        0.10800001f,
                        ContextCompat.getColor(getContext(), R.color.start_cloud_game_white_70),
                        0.65f);

                pressed = BitmapLabels.createTwoLineLabelBitmap(getContext(),
                        R.drawable.img_start_touch_pad_none_pressed,
                        alias,
                        0.14400001f,
                        Color.WHITE,
                        0.5f,
                        KeyNames.androidKeyName(touchPadKeyCode),
                        0.10800001f,
                        ContextCompat.getColor(getContext(), R.color.start_cloud_game_white_70),
                        0.65f);
                setBackground(BitmapLabels.createStateListDrawable(getResources(), normal, pressed));
            }
        }
    }

    private void setBackgroundByCode() {
        // A missing code returns the default -1, which fails the > 0 test. The view then keeps
        // whatever background it had, including an earlier alias bitmap.
        int backgroundResId = backgroundMap.get(touchPadKeyCode, -1);
        if (backgroundResId > 0)
            setBackgroundResource(backgroundResId);
    }

    /**
     * @return Limit for the edited alias.
     */
    @Override
    public int getEditAliasLimit() {
        // The editor's maximum length for the alias text.
        return 4;
    }

    /**
     * set edited alias
     *
     * @param alias
     */
    @Override
    public void setEditAlias(String alias) {
        // Same rule as setEditKeyCode: the modified flag is set only on a real change, and the
        // background is always redrawn.
        if (!this.alias.equals(alias)) {
            editableElementDelegate.setModified(true);
        }
        this.alias = alias;
        refreshBackground();
    }

    /**
     * Get edited alias.
     *
     * @return
     */
    @Override
    public String getEditAlias() {
        return this.alias;
    }

    @Override
    public void setAlphaValue(float value) {
        // Views tagged with tag_view_build get alpha mapped into 0.5..1, so 0 becomes 0.5, 0.4
        // becomes 0.7 and 1 stays 1. All other views use the value as given.
        if (getTag(R.id.tag_view_build) != null) {
            setAlpha(0.5f * value + 0.5f);
        } else
            setAlpha(value);
    }

    /**
     * A Element should only have a unique id.
     *
     * @return
     */
    @Override
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }

    /**
     * @return Returns true if the element has been edited or resized, otherwise false.
     */
    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    /**
     * Called to notify the element that the editing state has changed.
     * only editable elements will receive the notification.
     *
     * @param isSelected if the element is selected.
     */
    @Override
    public void select(boolean isSelected) {
        editableElementDelegate.select(isSelected);
    }

    /**
     * Called when this element has been removed from its parent.
     */
    @Override
    public void remove() {
        editableElementDelegate.remove();
    }

    /**
     * The callback to pass the element's edit information to the exporting xml.
     *
     * @param serializer to serialize the editing information of the element.
     */
    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {
        // Writes three child elements, alias then key code then move factor. Each one is read back
        // by applyProperty or the builder under the same tag name.
        serializer.startTag(null, TOUCH_PAD_KEY_ALIAS);
        serializer.text(alias);
        serializer.endTag(null, TOUCH_PAD_KEY_ALIAS);
        serializer.startTag(null, TOUCH_PAD_KEY_CODE);
        serializer.text(String.valueOf(touchPadKeyCode));
        serializer.endTag(null, TOUCH_PAD_KEY_CODE);
        serializer.startTag(null, TOUCH_PAD_MOVE_FACTOR);
        serializer.text(String.valueOf(moveFactor));
        serializer.endTag(null, TOUCH_PAD_MOVE_FACTOR);
    }

    /**
     * Apply a single saved property to the element.
     *
     * @param key   property name.
     * @param value property value.
     */
    @Override
    public void applyProperty(String key, String value) {
        // Follows the builder: a key code forces MODE_KEY_DRAG and a factor is clamped to 1..10.
        // Each branch that changes the look redraws the background, so the alias and the code can
        // arrive in either order.
        if (TOUCH_PAD_KEY_ALIAS.equals(key)) {
            alias = value;
            refreshBackground();
        } else if (TOUCH_PAD_KEY_CODE.equals(key)) {
            touchPadKeyCode = Integer.parseInt(value);
            touchPadMode = MODE_KEY_DRAG;
            refreshBackground();
        } else if (TOUCH_PAD_MOVE_FACTOR.equals(key)) {
            moveFactor = constraint(Float.parseFloat(value), getMinFactor(), getMaxFactor());
        }
    }

    /**
     * The callback to pass the event from the parser.
     *
     * @param parser to pass elements to parse edit information.
     * @return Whether the event was accepted and the read-off point of the parsing is at the end of the node.
     */
    @Override
    public boolean applyEdit(XmlPullParser parser) {
        return editableElementDelegate.applyEdit(parser);
    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
    }

    /**
     * Called to notify the element that editing has been started, and the element should
     * prepare to receive gesture operations, etc.
     */
    @Override
    public void beginEdit() {
        editableElementDelegate.beginEdit();
    }

    /**
     * Called to notify the element that editing has been stopped, the next time it is time
     * to hide the icons and controls of the editing state, however, it is not required to
     * do the destroying operations.
     */
    @Override
    public void endEdit() {
        editableElementDelegate.endEdit();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // View draws the background before onDraw, so anything the delegate draws here appears on
        // top of the pad image.
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    /**
     * The longest time in ms from down to up that handleMouseMove still treats as a tap.
     */
    private static final int CLICK_TIME_GAP = 150;

    /**
     * Only handleMouseMove calls this, as long-press feedback.
     */
    private void vibrate(long milliseconds, int amplitude) {
        Context context = getContext();
        if (context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // From API 26, VibrationEffect.createOneShot rejects an amplitude of 0 or above
                // 255, so 0 becomes 1 and 300 becomes 255. Older versions have no amplitude and
                // vibrate for the duration only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (amplitude == 0) {
                        amplitude = 1;
                    } else if (amplitude > 255) {
                        amplitude = 255;
                    }
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The editor gets the touch first. If it takes the touch, the view redraws and no input is
        // sent to the listeners.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        // Every path returns true so the view receives the whole gesture, from down to up, even
        // when nothing is forwarded.
        if (mouseEventListener != null) {
            if (touchPadMode == MODE_MOVE) {
                handleMouseMove(event);
            } else if (touchPadMode == MODE_L_DRAG) {
                handleMouseDrag(event, 1);
            } else if (touchPadMode == MODE_R_DRAG) {
                handleMouseDrag(event, 2);
            } else if (touchPadMode == MODE_KEY_DRAG) {
                // In key mode, -1 acts like MODE_MOVE and 1 to 5 drag with that mouse button.
                // Other codes hold the keyboard key, and do nothing if keyboardEventListener is
                // null.
                if (touchPadKeyCode == -1) {
                    handleMouseMove(event);
                } else if (touchPadKeyCode >= 1 && touchPadKeyCode <= 5) {
                    handleMouseDrag(event, touchPadKeyCode);
                } else if (keyboardEventListener != null) {
                    handleKeyboardDrag(event, touchPadKeyCode);
                }
            }
        }
        return true;
    }

    /**
     * Holds a keyboard key from down to up while the finger steers the mouse. getAction() is
     * compared without masking, so events for extra fingers carry pointer index bits, match no
     * case and are ignored.
     */
    private void handleKeyboardDrag(MotionEvent event, final int keyCode) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                pointId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                firstPointDownTick = System.currentTimeMillis();
                hasTouchDown = false;
                keyboardEventListener.onKeyboardKey(this, keyCode, 0, true);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(pointId);
                if (index != -1) {
                    float currentX = event.getX(index);
                    float currentY = event.getY(index);
                    // Deltas are cut to int, and lastTouchX then takes the exact float position.
                    // Fractions are lost: a steady 0.6 px per event never moves the cursor. The
                    // factor is applied after the cut, so dx 3 with factor 2.5 sends 7.
                    int dx = (int) (currentX - lastTouchX);
                    int dy = (int) (currentY - lastTouchY);
                    float curFactor = moveFactor;
                    if (touchPadClick) {
                        if (touchPadClickType == CLICK_ABSOLUT) {
                            if (hasTouchDown) {
                                curFactor = 1;
                            }
                        }
                    }
                    mouseEventListener.onMouseMoveDelta(this, (int) (dx * curFactor), (int) (dy * curFactor));
                    lastTouchX = currentX;
                    lastTouchY = currentY;
                    if (dx * dx + dy * dy > 9) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL also releases the key, so an interrupted gesture does not leave it
                // held.
                keyboardEventListener.onKeyboardKey(this, keyCode, 0, false);
                setPressed(false);
                break;
        }
    }

    /**
     * Holds mouseKey down from finger down to finger up, and sends relative cursor moves in
     * between.
     */
    private void handleMouseDrag(MotionEvent event, final int mouseKey) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                pointId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                firstPointDownTick = System.currentTimeMillis();
                hasTouchDown = false;
                // With an initial position set, the cursor is moved first and the press is sent 32
                // ms later through View.postDelayed, so the move goes out before the press.
                if (initPosX >= 0 && initPosY >= 0) {
                    mouseEventListener.onMouseMove(this, initPosX, initPosY);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mouseEventListener.onMouseKey(StartTouchPadElement.this, mouseKey, CURRENT_POS_X, CURRENT_POS_Y, true);
                        }
                    }, 32);
                } else {
                    mouseEventListener.onMouseKey(this, mouseKey, CURRENT_POS_X, CURRENT_POS_Y, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves follow the same delta and truncation rules as in handleKeyboardDrag.
                int index = event.findPointerIndex(pointId);
                if (index != -1) {
                    float currentX = event.getX(index);
                    float currentY = event.getY(index);
                    int dx = (int) (currentX - lastTouchX);
                    int dy = (int) (currentY - lastTouchY);
                    float curFactor = moveFactor;
                    if (touchPadClick) {
                        if (touchPadClickType == CLICK_ABSOLUT) {
                            if (hasTouchDown) {
                                curFactor = 1;
                            }
                        }
                    }
                    mouseEventListener.onMouseMoveDelta(this, (int) (dx * curFactor), (int) (dy * curFactor));
                    lastTouchX = currentX;
                    lastTouchY = currentY;
                    if (dx * dx + dy * dy > 9) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A delayed press gets the same delay on its release, so a tap shorter than 32 ms
                // does not release before the press arrives.
                if (initPosX >= 0 && initPosY >= 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mouseEventListener.onMouseKey(StartTouchPadElement.this, mouseKey, CURRENT_POS_X, CURRENT_POS_Y, false);
                        }
                    }, 32);
                } else {
                    mouseEventListener.onMouseKey(this, mouseKey, CURRENT_POS_X, CURRENT_POS_Y, false);
                }
                // The pressed image clears at once, even when the button release is still 32 ms
                // away.
                setPressed(false);
                break;
        }
    }

    /**
     * Sends plain relative moves. With touchPadClick, a quick tap becomes a click and a long still
     * hold becomes a held button; touchAsLeftClick picks button 1 or 2 for both.
     */
    private void handleMouseMove(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                pointId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                firstPointDownTick = System.currentTimeMillis();
                hasTouchDown = false;
                // The hold fires after touchPadClickDownGap ms (500 by default), unless a move or
                // a lift cancels it first. When it fires it presses the button, sets hasTouchDown
                // and vibrates.
                if (touchPadClick) {
                    final int holdKey = touchAsLeftClick ? 1 : 2;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartLog.d(EDIT_TAG, "vibrate");
                            setPressed(true);
                            // For CLICK_ABSOLUT the point is a fraction of the view, so lastTouchX
                            // 60 on a 240 px wide view gives 0.25. lastTouchX already includes
                            // small moves that did not cancel the hold.
                            float x = touchPadClickType == CLICK_CURRENT ? CURRENT_POS_X : lastTouchX / getWidth();
                            float y = touchPadClickType == CLICK_CURRENT ? CURRENT_POS_Y : lastTouchY / getHeight();
                            mouseEventListener.onMouseKey(StartTouchPadElement.this, holdKey, x, y, true);
                            hasTouchDown = true;
                            vibrate(200, 128);
                        }
                    }, touchPadClickDownGap);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(pointId);
                if (index != -1) {
                    float currentX = event.getX(index);
                    float currentY = event.getY(index);
                    int dx = (int) (currentX - lastTouchX);
                    int dy = (int) (currentY - lastTouchY);
                    float curFactor = moveFactor;
                    if (touchPadClick) {
                        if (touchPadClickType == CLICK_ABSOLUT) {
                            if (hasTouchDown) {
                                curFactor = 1;
                            }
                        }
                    }
                    mouseEventListener.onMouseMoveDelta(this, (int) (dx * curFactor), (int) (dy * curFactor));
                    lastTouchX = currentX;
                    lastTouchY = currentY;
                    // The long press is cancelled when a single event moves 2 px or more, since dx
                    // 2 and dy 0 give 4. The check is per event, so a slow drift of 1 px per event
                    // never cancels it.
                    if (dx * dx + dy * dy >= 4) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchPadClick) {
                    // Any pending long press is cancelled first so it cannot fire after the finger
                    // lifts.
                    handler.removeCallbacksAndMessages(null);
                    int key = touchAsLeftClick ? 1 : 2;
                    long downGap = System.currentTimeMillis() - firstPointDownTick;
                    // If the long press already sent a press, the release goes out now and the
                    // flag is cleared for the next gesture.
                    if (hasTouchDown) {
                        setPressed(false);
                        mouseEventListener.onMouseKey(this, key, CURRENT_POS_X, CURRENT_POS_Y, false);
                        hasTouchDown = false;
                    } else if (downGap <= CLICK_TIME_GAP && event.findPointerIndex(pointId) != -1) {
                        setPressed(true);
                        float x = touchPadClickType == CLICK_CURRENT ? CURRENT_POS_X : lastTouchX / getWidth();
                        float y = touchPadClickType == CLICK_CURRENT ? CURRENT_POS_Y : lastTouchY / getHeight();
                        mouseEventListener.onMouseKey(this, key, x, y, true);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setPressed(false);
                                mouseEventListener.onMouseKey(StartTouchPadElement.this, key, CURRENT_POS_X, CURRENT_POS_Y, false);
                            }
                        }, 32);
                    }
                }
                // Runs in every case, including when touchPadClick is off, so the pressed image
                // always clears on lift.
                setPressed(false);
                break;
        }
    }

    /**
     * No redraw or reset happens here; the new mode takes effect on the next touch event.
     */
    public void setTouchPadMode(int touchPadMode) {
        this.touchPadMode = touchPadMode;
    }

    /**
     * Used only by handleMouseMove when touchPadClick is on. true sends button 1 and false sends
     * button 2.
     */
    public void setTouchAsLeftClick(boolean touchAsLeftClick) {
        this.touchAsLeftClick = touchAsLeftClick;
    }
}
