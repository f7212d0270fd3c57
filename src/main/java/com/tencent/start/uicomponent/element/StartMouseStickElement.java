/*
 * Turns drags on an on-screen stick into scaled relative pointer movement, and can hold a mouse
 * button or keyboard key for as long as the stick is touched. Gesture callbacks from the
 * superclass drive it. onStickDown can first recentre the pointer and then presses the configured
 * code. onStickMove scales the offset by factor and reports it to StartMouseStickListener.
 * onStickUp releases the same code. keyCode is the shared state: XML attributes, the editor
 * (setEditKeyCode) and saved properties (applyProperty or the builder) can each set it, and most
 * of those paths also pick the inner stick drawable through backgroundMap. saveProperties writes
 * keyCode under the same tag that applyProperty and the builder read back.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.start.baselayout.common.AdjustableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.JoystickGestureElement;
import com.tencent.start.uicomponent.common.KeyboardElement;
import com.tencent.start.uicomponent.common.KeyboardEventListener;
import com.tencent.start.uicomponent.common.MouseElement;
import com.tencent.start.uicomponent.common.MouseEventListener;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.KeyCodeEditableElement;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.StickEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * The edit-facing methods below (factor, key code, descriptions, saveProperties) serve an editor.
 * The mouse and keyboard methods route stick events to two listeners that are set from outside.
 */
public class StartMouseStickElement extends JoystickGestureElement implements AdjustableElement, MouseElement,
        KeyboardElement, KeyCodeEditableElement {
    /**
     * Used as the XML tag written by saveProperties and as the key matched in applyProperty and
     * the builder's property, so changing it changes the saved format.
     */
    public final static String MOUSE_STICK_KEY_CODE = "mouseStickKeyCode";
    /**
     * Public, static and mutable, so every instance shares one table. Lookups pass View.NO_ID as
     * the miss value, and each caller skips it with a resId > 0 check.
     */
    public final static SparseIntArray backgroundMap;

    // Maps key codes (1-5 mouse buttons, the rest keyboard keys) to the stick's inner drawable
    static {
        backgroundMap = new SparseIntArray();
        backgroundMap.put(7, R.drawable.img_start_mouse_stick_inner_0_normal);
        backgroundMap.put(8, R.drawable.img_start_mouse_stick_inner_1_normal);
        backgroundMap.put(9, R.drawable.img_start_mouse_stick_inner_2_normal);
        backgroundMap.put(10, R.drawable.img_start_mouse_stick_inner_3_normal);
        backgroundMap.put(11, R.drawable.img_start_mouse_stick_inner_4_normal);
        backgroundMap.put(12, R.drawable.img_start_mouse_stick_inner_5_normal);
        backgroundMap.put(13, R.drawable.img_start_mouse_stick_inner_6_normal);
        backgroundMap.put(14, R.drawable.img_start_mouse_stick_inner_7_normal);
        backgroundMap.put(15, R.drawable.img_start_mouse_stick_inner_8_normal);
        backgroundMap.put(16, R.drawable.img_start_mouse_stick_inner_9_normal);
        backgroundMap.put(29, R.drawable.img_start_mouse_stick_inner_a_normal);
        backgroundMap.put(30, R.drawable.img_start_mouse_stick_inner_b_normal);
        backgroundMap.put(31, R.drawable.img_start_mouse_stick_inner_c_normal);
        backgroundMap.put(32, R.drawable.img_start_mouse_stick_inner_d_normal);
        backgroundMap.put(33, R.drawable.img_start_mouse_stick_inner_e_normal);
        backgroundMap.put(34, R.drawable.img_start_mouse_stick_inner_f_normal);
        backgroundMap.put(131, R.drawable.img_start_mouse_stick_inner_f1_normal);
        backgroundMap.put(132, R.drawable.img_start_mouse_stick_inner_f2_normal);
        backgroundMap.put(133, R.drawable.img_start_mouse_stick_inner_f3_normal);
        backgroundMap.put(134, R.drawable.img_start_mouse_stick_inner_f4_normal);
        backgroundMap.put(135, R.drawable.img_start_mouse_stick_inner_f5_normal);
        backgroundMap.put(136, R.drawable.img_start_mouse_stick_inner_f6_normal);
        backgroundMap.put(137, R.drawable.img_start_mouse_stick_inner_f7_normal);
        backgroundMap.put(138, R.drawable.img_start_mouse_stick_inner_f8_normal);
        backgroundMap.put(139, R.drawable.img_start_mouse_stick_inner_f9_normal);
        backgroundMap.put(140, R.drawable.img_start_mouse_stick_inner_f10_normal);
        backgroundMap.put(141, R.drawable.img_start_mouse_stick_inner_f11_normal);
        backgroundMap.put(142, R.drawable.img_start_mouse_stick_inner_f12_normal);
        backgroundMap.put(35, R.drawable.img_start_mouse_stick_inner_g_normal);
        backgroundMap.put(36, R.drawable.img_start_mouse_stick_inner_h_normal);
        backgroundMap.put(37, R.drawable.img_start_mouse_stick_inner_i_normal);
        backgroundMap.put(38, R.drawable.img_start_mouse_stick_inner_j_normal);
        backgroundMap.put(39, R.drawable.img_start_mouse_stick_inner_k_normal);
        backgroundMap.put(40, R.drawable.img_start_mouse_stick_inner_l_normal);
        backgroundMap.put(41, R.drawable.img_start_mouse_stick_inner_m_normal);
        backgroundMap.put(42, R.drawable.img_start_mouse_stick_inner_n_normal);
        backgroundMap.put(43, R.drawable.img_start_mouse_stick_inner_o_normal);
        backgroundMap.put(44, R.drawable.img_start_mouse_stick_inner_p_normal);
        backgroundMap.put(45, R.drawable.img_start_mouse_stick_inner_q_normal);
        backgroundMap.put(46, R.drawable.img_start_mouse_stick_inner_r_normal);
        backgroundMap.put(47, R.drawable.img_start_mouse_stick_inner_s_normal);
        backgroundMap.put(48, R.drawable.img_start_mouse_stick_inner_t_normal);
        backgroundMap.put(49, R.drawable.img_start_mouse_stick_inner_u_normal);
        backgroundMap.put(50, R.drawable.img_start_mouse_stick_inner_v_normal);
        backgroundMap.put(51, R.drawable.img_start_mouse_stick_inner_w_normal);
        backgroundMap.put(52, R.drawable.img_start_mouse_stick_inner_x_normal);
        backgroundMap.put(53, R.drawable.img_start_mouse_stick_inner_y_normal);
        backgroundMap.put(54, R.drawable.img_start_mouse_stick_inner_z_normal);
        backgroundMap.put(69, R.drawable.img_start_mouse_stick_inner_minus_normal);
        backgroundMap.put(70, R.drawable.img_start_mouse_stick_inner_equals_normal);
        backgroundMap.put(74, R.drawable.img_start_mouse_stick_inner_semicolon_normal);
        backgroundMap.put(75, R.drawable.img_start_mouse_stick_inner_apostrophe_normal);
        backgroundMap.put(71, R.drawable.img_start_mouse_stick_inner_left_bracket_normal);
        backgroundMap.put(72, R.drawable.img_start_mouse_stick_inner_right_bracket_normal);
        backgroundMap.put(73, R.drawable.img_start_mouse_stick_inner_backslash_normal);
        backgroundMap.put(55, R.drawable.img_start_mouse_stick_inner_comma_normal);
        backgroundMap.put(56, R.drawable.img_start_mouse_stick_inner_period_normal);
        backgroundMap.put(76, R.drawable.img_start_mouse_stick_inner_slash_normal);
        backgroundMap.put(144, R.drawable.img_start_mouse_stick_inner_numpad_0_normal);
        backgroundMap.put(145, R.drawable.img_start_mouse_stick_inner_numpad_1_normal);
        backgroundMap.put(146, R.drawable.img_start_mouse_stick_inner_numpad_2_normal);
        backgroundMap.put(147, R.drawable.img_start_mouse_stick_inner_numpad_3_normal);
        backgroundMap.put(148, R.drawable.img_start_mouse_stick_inner_numpad_4_normal);
        backgroundMap.put(149, R.drawable.img_start_mouse_stick_inner_numpad_5_normal);
        backgroundMap.put(150, R.drawable.img_start_mouse_stick_inner_numpad_6_normal);
        backgroundMap.put(151, R.drawable.img_start_mouse_stick_inner_numpad_7_normal);
        backgroundMap.put(152, R.drawable.img_start_mouse_stick_inner_numpad_8_normal);
        backgroundMap.put(153, R.drawable.img_start_mouse_stick_inner_numpad_9_normal);
        backgroundMap.put(154, R.drawable.img_start_mouse_stick_inner_divide_normal);
        backgroundMap.put(155, R.drawable.img_start_mouse_stick_inner_multiply_normal);
        backgroundMap.put(156, R.drawable.img_start_mouse_stick_inner_subtract_normal);
        backgroundMap.put(157, R.drawable.img_start_mouse_stick_inner_add_normal);
        backgroundMap.put(68, R.drawable.img_start_mouse_stick_inner_grave_normal);
        backgroundMap.put(61, R.drawable.img_start_mouse_stick_inner_tab_normal);
        backgroundMap.put(115, R.drawable.img_start_mouse_stick_inner_capital_normal);
        backgroundMap.put(59, R.drawable.img_start_mouse_stick_inner_shift_left_normal);
        backgroundMap.put(60, R.drawable.img_start_mouse_stick_inner_shift_right_normal);
        backgroundMap.put(113, R.drawable.img_start_mouse_stick_inner_ctrl_left_normal);
        backgroundMap.put(57, R.drawable.img_start_mouse_stick_inner_alt_left_normal);
        backgroundMap.put(62, R.drawable.img_start_mouse_stick_inner_space_normal);
        backgroundMap.put(66, R.drawable.img_start_mouse_stick_inner_enter_normal);
        backgroundMap.put(111, R.drawable.img_start_mouse_stick_inner_esc_normal);
        backgroundMap.put(67, R.drawable.img_start_mouse_stick_inner_del_normal);
        backgroundMap.put(19, R.drawable.img_start_mouse_stick_inner_up_normal);
        backgroundMap.put(21, R.drawable.img_start_mouse_stick_inner_left_normal);
        backgroundMap.put(22, R.drawable.img_start_mouse_stick_inner_right_normal);
        backgroundMap.put(20, R.drawable.img_start_mouse_stick_inner_down_normal);
        // Codes 1 to 5 are the only ones onStickDown and onStickUp send to the mouse listener. By
        // the drawable names, 3 is the middle button and 2 the right one, so the order is not
        // left, middle, right.
        backgroundMap.put(1, R.drawable.img_start_mouse_stick_inner_mouse_l_normal);
        backgroundMap.put(3, R.drawable.img_start_mouse_stick_inner_mouse_m_normal);
        backgroundMap.put(2, R.drawable.img_start_mouse_stick_inner_mouse_r_normal);
        backgroundMap.put(4, R.drawable.img_start_mouse_stick_inner_mouse_x1_normal);
        backgroundMap.put(5, R.drawable.img_start_mouse_stick_inner_mouse_x2_normal);
    }

    /**
     * Both values are passed to the two edit delegates in init. Field initializers run before the
     * constructor body calls init, so both are already set by then.
     */
    public final String EDIT_TAG = "StartMouseStickElement";
    public final String EDIT_VER = "1";

    /**
     * Sent as the x and y of every onMouseKey call in place of a touch position; both are -1.
     */
    public final static int CURRENT_POS_X = -1;
    public final static int CURRENT_POS_Y = -1;

    /**
     * -1 means no key: onStickDown and onStickUp then send nothing, and saveProperties writes no
     * tag. Any other value can come from the attribute, the editor or a saved property.
     */
    public int keyCode = -1;
    /**
     * Multiplier used in onStickMove. getMinFactor and getMaxFactor tell the editor its range is 0
     * to 1, but setFactor does not clamp the value it is given.
     */
    public float factor = 0.8f;

    /**
     * When true, each press first reports a mouse move to the relative point 0.5, 0.5, ahead of
     * any key press.
     */
    public boolean moveCenter = true;

    /**
     * All three listeners start null and every call site checks for null, so events sent before a
     * listener is set are dropped without error.
     */
    public StartMouseStickListener listener = null;
    public MouseEventListener mouseEventListener = null;
    public KeyboardEventListener keyboardEventListener = null;

    /**
     * Called on every stick move with factor times each offset divided by the magnitude; see
     * onStickMove for a worked value.
     */
    public interface StartMouseStickListener {
        void onMouseStickMove(StartMouseStickElement view, float relativeX, float relativeY);
    }

    /**
     * Each constructor runs init after the superclass constructor. With no attributes, every read
     * in init falls back to the field's current value.
     */
    public StartMouseStickElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Passes defStyleAttr 0 to init, so no default style attribute is consulted, only attrs and
     * the theme.
     */
    public StartMouseStickElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartMouseStickElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setEventListener(StartMouseStickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads attributes into inherited and local fields, using each field's current value as the
     * default. It then builds the two edit delegates and lets them load from the same attrs.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.StartMouseStickElement, defStyleAttr, 0);
        backMovable = a.getBoolean(R.styleable.StartMouseStickElement_mouseStickBackgroundMovable, backMovable);
        backRadiusPercent = a.getFloat(R.styleable.StartMouseStickElement_mouseStickBackgroundRadiusPercent, backRadiusPercent);
        defaultStickRelativeX = a.getFloat(R.styleable.StartMouseStickElement_mouseStickDefaultStickRelativeX, defaultStickRelativeX);
        defaultStickRelativeY = a.getFloat(R.styleable.StartMouseStickElement_mouseStickDefaultStickRelativeY, defaultStickRelativeY);

        if (a.hasValue(R.styleable.StartMouseStickElement_mouseStickBackground)) {
            // setCallback(this) routes the drawable's invalidation requests to this view. Each of
            // the six optional drawables is replaced only when its attribute is present, so an
            // absent one keeps whatever value the field already held.
            elementBackground = a.getDrawable(R.styleable.StartMouseStickElement_mouseStickBackground);
            elementBackground.setCallback(this);
        }
        if (a.hasValue(R.styleable.StartMouseStickElement_mouseStickPressedBackground)) {
            elementPressedBackground = a.getDrawable(R.styleable.StartMouseStickElement_mouseStickPressedBackground);
            elementPressedBackground.setCallback(this);
        }
        if (a.hasValue(R.styleable.StartMouseStickElement_mouseStickStagedBackground)) {
            elementStagedBackground = a.getDrawable(R.styleable.StartMouseStickElement_mouseStickStagedBackground);
            elementStagedBackground.setCallback(this);
        }
        if (a.hasValue(R.styleable.StartMouseStickElement_mouseStickStickBackground)) {
            elementStickBackground = a.getDrawable(R.styleable.StartMouseStickElement_mouseStickStickBackground);
            elementStickBackground.setCallback(this);
        }
        if (a.hasValue(R.styleable.StartMouseStickElement_mouseStickStickPressedBackground)) {
            elementStickPressedBackground = a.getDrawable(R.styleable.StartMouseStickElement_mouseStickStickPressedBackground);
            elementStickPressedBackground.setCallback(this);
        }
        if (a.hasValue(R.styleable.StartMouseStickElement_mouseStickStickStagedBackground)) {
            elementStickStagedBackground = a.getDrawable(R.styleable.StartMouseStickElement_mouseStickStickStagedBackground);
            elementStickStagedBackground.setCallback(this);
        }

        deadRadiusPercent = a.getFloat(R.styleable.StartMouseStickElement_mouseStickDeadRadiusPercent, deadRadiusPercent);
        stickRadiusPercent = a.getFloat(R.styleable.StartMouseStickElement_mouseStickStickRadiusPercent, stickRadiusPercent);
        stagedRadiusPercent = a.getFloat(R.styleable.StartMouseStickElement_mouseStickStagedRadiusPercent, stagedRadiusPercent);

        // A key code set here does not look up backgroundMap. The stick drawable therefore comes
        // only from mouseStickStickBackground, unlike the editor and saved-property paths.
        keyCode = a.getInt(R.styleable.StartMouseStickElement_mouseStickKeyCode, keyCode);
        factor = a.getFloat(R.styleable.StartMouseStickElement_mouseStickFactor, factor);
        moveCenter = a.getBoolean(R.styleable.StartMouseStickElement_mouseStickMoveCenter, moveCenter);
        // The TypedArray must not be read after recycle; the delegates below read attrs
        // themselves.
        a.recycle();

        // Both delegates get the same tag and version. setEditKeyCode later marks one of them
        // modified, chosen by backMovable.
        layoutEditableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        stickEditableElementDelegate = new StickEditableElement(this, backBounds, layoutBound, EDIT_TAG, EDIT_VER);

        // Runs only after both delegates exist and after this class has read its own attributes.
        layoutEditableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
        stickEditableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public void onStickDown() {
        // Sending the recentre move first means it reaches the listener ahead of the key press.
        if (moveCenter && mouseEventListener != null) {
            mouseEventListener.onMouseMove(this, 0.5f, 0.5f);
        }
        if (keyCode >= 0) {
            // Codes 1-5 are mouse buttons, everything else is a keyboard key
            if (keyCode >= 1 && keyCode <= 5) {
                if (mouseEventListener != null) {
                    // The final true marks a press. The matching release in onStickUp uses the
                    // same code and the same -1, -1 position.
                    mouseEventListener.onMouseKey(this, keyCode, CURRENT_POS_X, CURRENT_POS_Y, true);
                }
            } else if (keyboardEventListener != null) {
                // The third argument is always 0, here and in onStickUp.
                keyboardEventListener.onKeyboardKey(this, keyCode, 0, true);
            }
        }
    }

    /**
     * Staging is ignored; no event is sent for it.
     */
    @Override
    public void onStickStaged(boolean isCircular) {
    }

    @Override
    public void onStickUp() {
        // Uses the same routing as onStickDown, with false for release. If keyCode changes between
        // down and up, a different code is released than the one pressed. No recentre move is sent
        // on release.
        if (keyCode >= 0) {
            if (keyCode >= 1 && keyCode <= 5) {
                if (mouseEventListener != null) {
                    mouseEventListener.onMouseKey(this, keyCode, CURRENT_POS_X, CURRENT_POS_Y, false);
                }
            } else if (keyboardEventListener != null) {
                keyboardEventListener.onKeyboardKey(this, keyCode, 0, false);
            }
        }
    }

    @Override
    public void onStickMove(int direction, double degrees, int magnitude, float dx, float dy) {
        // magnitude is the divisor. For example, magnitude 50, factor 0.8 and an absLimit result
        // of 25 for dx give relativeX = 0.8 * 25 / 50 = 0.4. With magnitude 0, float division
        // yields NaN or Infinity rather than throwing.
        float r_length = magnitude;
        float dx_ = absLimit(dx, r_length);
        float dy_ = absLimit(dy, r_length);
        float relativeX = (factor * dx_) / r_length;
        float relativeY = (factor * dy_) / r_length;
        if (listener != null) {
            listener.onMouseStickMove(this, relativeX, relativeY);
        }
    }

    @Override
    public void applyProperty(String key, String property) {
        // parseInt throws NumberFormatException on non-numeric text. Keys other than
        // mouseStickKeyCode are ignored.
        if (MOUSE_STICK_KEY_CODE.equals(key)) {
            keyCode = Integer.parseInt(property);
            // A code missing from backgroundMap yields View.NO_ID, so keyCode changes but the
            // previous stick drawable stays. Unlike setEditKeyCode, nothing is invalidated or
            // marked modified here.
            int resId = backgroundMap.get(keyCode, View.NO_ID);
            if (resId > 0) {
                elementStickBackground = ContextCompat.getDrawable(getContext(), resId);
            }
        }
    }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {
        // Because -1 is skipped, a reload leaves keyCode at its default. The text written is the
        // decimal form that applyProperty and the builder parse back.
        if (keyCode != -1) {
            // A null namespace writes the tag without a prefix.
            serializer.startTag(null, MOUSE_STICK_KEY_CODE);
            serializer.text(String.valueOf(keyCode));
            serializer.endTag(null, MOUSE_STICK_KEY_CODE);
        }
    }

    /**
     * Mouse and keyboard keys are both reported as supported because codes 1 to 5 go to the mouse
     * listener and all others to the keyboard listener. Game controller keys are not supported.
     */
    @Override
    public boolean mouseKeySupport() {
        return true;
    }

    @Override
    public boolean keyboardKeySupport() {
        return true;
    }

    @Override
    public boolean gameControllerKeySupport() {
        return false;
    }

    /**
     * This listener also receives the recentre move from onStickDown, not only button events.
     */
    @Override
    public void setMouseEventListener(MouseEventListener mouseEventListener) {
        this.mouseEventListener = mouseEventListener;
    }

    @Override
    public void setKeyboardEventListener(KeyboardEventListener keyboardEventListener) {
        this.keyboardEventListener = keyboardEventListener;
    }

    @Override
    public float getFactor() {
        return factor;
    }

    /**
     * Together with getMaxFactor, reports the 0 to 1 range for factor to the editor.
     */
    @Override
    public float getMinFactor() {
        return 0;
    }

    @Override
    public float getMaxFactor() {
        return 1;
    }

    @Override
    public void setFactor(float factor) {
        this.factor = factor;
    }

    @Override
    public int getEditKeyCode() {
        return keyCode;
    }

    /**
     * Marks a delegate modified only when the code actually changes: the stick delegate if the
     * background is movable, otherwise the layout delegate. The drawable is still reloaded and
     * redrawn for an unchanged code, as long as that code is in backgroundMap.
     */
    @Override
    public void setEditKeyCode(int keyCode) {
        if (this.keyCode != keyCode) {
            if (backMovable) {
                stickEditableElementDelegate.setModified(true);
            } else {
                layoutEditableElementDelegate.setModified(true);
            }
        }
        this.keyCode = keyCode;
        int resId = backgroundMap.get(keyCode, View.NO_ID);
        if (resId > 0) {
            elementStickBackground = ContextCompat.getDrawable(getContext(), resId);
            // The drawable field is swapped directly, so invalidate is what makes the new inner
            // image appear; without it the old one would stay until some other redraw.
            invalidate();
        }
    }

    /**
     * Both descriptions come from string resources, so they follow the context's configuration.
     */
    @Override
    public String factorDescription() {
        return getContext().getString(R.string.start_cloud_game_mouse_stick_element_factor_description);
    }

    @Override
    public String keyCodeDescription() {
        return getContext().getString(R.string.start_cloud_game_mouse_stick_element_key_code_description);
    }

    /**
     * Returns a new builder on each call; that builder creates its element lazily.
     */
    public static ElementBuilder getElementBuilder(Context context) {
        return new StartMouseStickElementBuilder(context);
    }

    /**
     * Creates elements from the layout resource and applies saved properties to them, doing the
     * same key code handling as applyProperty.
     */
    public static class StartMouseStickElementBuilder extends ElementBuilder {
        public StartMouseStickElementBuilder(Context context) {
            super(context);
        }

        /**
         * Inflating with a null root returns the layout's root view unattached and without layout
         * params from a parent. property casts that root to StartMouseStickElement, so the
         * layout's root must be this type.
         */
        @Override
        public View obtain(Context context) {
            //如果定义布局xml文件，调用LayoutInflater实例化view
            return LayoutInflater.from(context).inflate(R.layout.layout_start_mouse_stick_element, null);
        }

        @Override
        public ElementBuilder property(String key, String property) {
            // The element is created on the first property call, and later calls reuse it.
            if (element == null) {
                element = obtain(context);
            }
            StartMouseStickElement startMouseStickElement = ((StartMouseStickElement) element);
            if (key.equals(MOUSE_STICK_KEY_CODE)) {
                // Same parse and lookup as applyProperty. A non-numeric value throws before
                // keyCode is assigned, and a code missing from the map leaves the inflated
                // drawable in place.
                startMouseStickElement.keyCode = Integer.parseInt(property);
                int resId = backgroundMap.get(startMouseStickElement.keyCode, View.NO_ID);
                if (resId > 0) {
                    startMouseStickElement.elementStickBackground = ContextCompat.getDrawable(startMouseStickElement.getContext(), resId);
                }
            }
            // Returns the same builder so that calls can be chained.
            return this;
        }
    }
}
