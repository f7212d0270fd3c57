/*
 * Turns touches on an on-screen virtual keyboard key into key press/release calls, hotkey-index
 * calls, or both, sent to a KeyboardEventListener. The key's background is either a drawable
 * chosen by key code or a generated two-line label. onTouchEvent first offers each event to a
 * LayoutEditableElement delegate for layout editing. Only when the delegate declines does it
 * dispatch on elementKeyType to one of five handlers. Those handlers share the key code, second
 * key code, meta, combine mask and repeat settings, which come from XML attributes in init or
 * later from applyProperty and the builder. No key events are sent until setKeyboardEventListener
 * supplies a listener.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.StartVirtualLayout;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.HotkeyIndexAware;
import com.tencent.start.uicomponent.common.KeyboardElement;
import com.tencent.start.uicomponent.common.KeyboardEventListener;
import com.tencent.start.uicomponent.common.LayoutChangeAware;
import com.tencent.start.uicomponent.edit.AliasEditableElement;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.KeyTypeEditableElement;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import app.keycodes.BitmapLabels;
import app.keycodes.KeyNames;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * A button that is also an editable layout element: editing calls (size, alias, key type, save and
 * load) are mostly passed to editableElementDelegate, while input and appearance logic lives here.
 * Visual feedback comes from the view's pressed and selected states, which the drawables built in
 * setBackgroundByAlias and the selectors in backgroundMap react to.
 */
public class StartKeyboardKeyElement extends AppCompatButton
        implements KeyboardElement,
        EditableElement, SizeEditableElement, AliasEditableElement,
        KeyTypeEditableElement, AlphaElement, HotkeyIndexAware, LayoutChangeAware {

    /**
     * Property names shared by applyProperty, saveProperties and the builder's property method, so
     * whatever saveProperties writes under these names is read back under the same names.
     */
    public static final String KEYBOARD_KEY_ALIAS = "keyboardKeyAlias";
    public static final String KEYBOARD_KEY_TYPE = "keyboardKeyType";
    public static final String KEYBOARD_KEY_CODE = "keyboardKeyCode";
    public static final String KEYBOARD_KEY_META = "keyboardKeyMeta";

    /**
     * Bit flags tested against elementKeyCombine in generateCombineKey; for example, a mask of
     * 0x05 adds left Ctrl and left Shift around the main key, and 0x00 adds nothing.
     */
    public final int KEY_COMBINE_CTRL = 0x01;
    public final int KEY_COMBINE_ALT = 0x02;
    public final int KEY_COMBINE_SHIFT = 0x04;
    /**
     * Milliseconds between a synthesized press and its release, and between the steps of the
     * repeat and sequence modes; it is passed as the delay to postDelayed or to delay().
     */
    public final int KEY_INTERVAL = 32;

    /**
     * Maps Android key codes to selector drawable resources. setBackgroundByCode looks the current
     * key code up here, but only when the alias is empty.
     */
    public static final SparseIntArray backgroundMap = new SparseIntArray();
    /**
     * Key type values 3, 4 and 5 select the repeat, multi and sequence handlers in onTouchEvent.
     * Types 1 and 2 are compared as literals there and in toggleReset.
     */
    public static final int KEY_REPEAT = 3;
    public static final int KEY_MULTI = 4;
    public static final int KEY_SEQUENCE = 5;

    /**
     * An empty alias means the background comes from backgroundMap. Any other text makes
     * refreshBackground draw a label instead.
     */
    public String alias = "";
    public int elementKeyType = 1;

    /**
     * -1 means "no key": the handlers only send key events when the code is >= 0, and
     * getKeyboardKeyCodeString falls back to the hotkey index when it equals -1.
     */
    public int elementKeyCode = -1;
    /**
     * Only used by the multi and sequence types, which do nothing unless both this and
     * elementKeyCode are >= 0.
     */
    public int elementSecondKeyCode = -1;
    public int elementKeyMeta = 0;
    /**
     * -1 means no hotkey. When it is >= 0, the click and toggle types also report
     * onKeyboardHotkeyIndex, and the label text can come from the layout's hotkey map.
     */
    public int elementHotkeyIndex = -1;
    public static int TRIGGER_TYPE_DOWN = 1;
    public static int TRIGGER_TYPE_UP = 0;
    /**
     * Only the repeat type reads this. With UP, repeats are scheduled after the finger lifts; with
     * DOWN, they run inside the press handling.
     */
    public int elementKeyTriggerType = TRIGGER_TYPE_UP;
    public int elementKeyCombine = 0;
    /**
     * Number of extra clicks for the repeat type, spaced by elementKeyRepeatInterval milliseconds.
     * Zero means the key behaves like a plain click.
     */
    public int elementKeyRepeat = 0;
    public int elementKeyRepeatInterval = 16;
    /**
     * When true, onHotkeyIndexUpdated redraws the background so the label's second line follows
     * changes to the layout's hotkey map.
     */
    public boolean elementShowKeyCodeText = false;

    /**
     * Owns edit-mode behaviour: touch dragging, drawing the edit overlay, size limits, the
     * modified flag and XML load/save. The tag and version strings it is given match EDIT_TAG and
     * EDIT_VER below.
     */
    public final LayoutEditableElement editableElementDelegate =
            new LayoutEditableElement(this, "StartKeyboardKeyElement", "1");

    /**
     * Base drawables for the not-pressed and pressed looks, captured once in init from the
     * background set by the super constructor. setBackgroundByAlias always draws labels onto
     * these, never onto the current background, so labels do not pile up over earlier ones.
     */
    public Drawable backgroundNormal;
    public Drawable backgroundPressed;

    /**
     * Receives every key and hotkey event. The handlers check it for null before sending, so a key
     * with no listener only changes its pressed and selected look.
     */
    public KeyboardEventListener listener = null;

    /**
     * Reads each custom attribute only when it is present, so fields keep their declared defaults
     * otherwise. With a null AttributeSet, as in the one-argument constructor, every field stays
     * at its default.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.StartKeyboardKeyElement, defStyle, 0);

        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardKeyAlias)) {
            alias = typedArray.getString(R.styleable.StartKeyboardKeyElement_keyboardKeyAlias);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardKeyType)) {
            elementKeyType = typedArray.getInt(R.styleable.StartKeyboardKeyElement_keyboardKeyType,
                    elementKeyType);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardKeyCode)) {
            elementKeyCode = typedArray.getInt(R.styleable.StartKeyboardKeyElement_keyboardKeyCode,
                    elementKeyCode);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardSecondKeyCode)) {
            elementSecondKeyCode = typedArray.getInt(R.styleable.StartKeyboardKeyElement_keyboardSecondKeyCode,
                    elementSecondKeyCode);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardKeyMeta)) {
            elementKeyMeta = typedArray.getInt(R.styleable.StartKeyboardKeyElement_keyboardKeyMeta,
                    elementKeyMeta);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardHotkeyIndex)) {
            elementHotkeyIndex = typedArray.getInt(R.styleable.StartKeyboardKeyElement_keyboardHotkeyIndex,
                    elementHotkeyIndex);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardKeyCombine)) {
            elementKeyCombine = typedArray.getInt(R.styleable.StartKeyboardKeyElement_keyboardKeyCombine,
                elementKeyCombine);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardKeyRepeat)) {
            elementKeyRepeat = typedArray.getInt(R.styleable.StartKeyboardKeyElement_keyboardKeyRepeat,
                elementKeyRepeat);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardKeyRepeatInterval)) {
            elementKeyRepeatInterval = typedArray.getInt(R.styleable.StartKeyboardKeyElement_keyboardKeyRepeatInterval,
                elementKeyRepeatInterval);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardKeyTriggerType)) {
            elementKeyTriggerType = typedArray.getInt(R.styleable.StartKeyboardKeyElement_keyboardKeyTriggerType,
                elementKeyTriggerType);
        }
        if (typedArray.hasValue(R.styleable.StartKeyboardKeyElement_keyboardShowKeyCodeText)) {
            elementShowKeyCodeText = typedArray.getBoolean(R.styleable.StartKeyboardKeyElement_keyboardShowKeyCodeText,
                elementShowKeyCodeText);
        }

        // Must run before the backgrounds are captured, and after super() has applied any XML
        // background, so getBackground() below sees the drawable from the layout or style.
        editableElementDelegate.loadFromAttributes(context, attrs, defStyle);
        backgroundNormal = getBackgroundDrawableNormal();
        backgroundPressed = getBackgroundDrawablePressed();

        // The TypedArray is recycled only after every attribute read above has finished.
        typedArray.recycle();
    }

    static {
        // Filled once when the class loads; key codes that are not listed map to nothing, and
        // setBackgroundByCode then leaves the existing background unchanged.
        backgroundMap.put(KeyEvent.KEYCODE_0, R.drawable.selector_start_keyboard_key_0);
        backgroundMap.put(KeyEvent.KEYCODE_1, R.drawable.selector_start_keyboard_key_1);
        backgroundMap.put(KeyEvent.KEYCODE_2, R.drawable.selector_start_keyboard_key_2);
        backgroundMap.put(KeyEvent.KEYCODE_3, R.drawable.selector_start_keyboard_key_3);
        backgroundMap.put(KeyEvent.KEYCODE_4, R.drawable.selector_start_keyboard_key_4);
        backgroundMap.put(KeyEvent.KEYCODE_5, R.drawable.selector_start_keyboard_key_5);
        backgroundMap.put(KeyEvent.KEYCODE_6, R.drawable.selector_start_keyboard_key_6);
        backgroundMap.put(KeyEvent.KEYCODE_7, R.drawable.selector_start_keyboard_key_7);
        backgroundMap.put(KeyEvent.KEYCODE_8, R.drawable.selector_start_keyboard_key_8);
        backgroundMap.put(KeyEvent.KEYCODE_9, R.drawable.selector_start_keyboard_key_9);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_0, R.drawable.selector_start_keyboard_key_numpad_0);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_1, R.drawable.selector_start_keyboard_key_numpad_1);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_2, R.drawable.selector_start_keyboard_key_numpad_2);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_3, R.drawable.selector_start_keyboard_key_numpad_3);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_4, R.drawable.selector_start_keyboard_key_numpad_4);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_5, R.drawable.selector_start_keyboard_key_numpad_5);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_6, R.drawable.selector_start_keyboard_key_numpad_6);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_7, R.drawable.selector_start_keyboard_key_numpad_7);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_8, R.drawable.selector_start_keyboard_key_numpad_8);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_9, R.drawable.selector_start_keyboard_key_numpad_9);

        backgroundMap.put(KeyEvent.KEYCODE_A, R.drawable.selector_start_keyboard_key_a);
        backgroundMap.put(KeyEvent.KEYCODE_B, R.drawable.selector_start_keyboard_key_b);
        backgroundMap.put(KeyEvent.KEYCODE_C, R.drawable.selector_start_keyboard_key_c);
        backgroundMap.put(KeyEvent.KEYCODE_D, R.drawable.selector_start_keyboard_key_d);
        backgroundMap.put(KeyEvent.KEYCODE_E, R.drawable.selector_start_keyboard_key_e);
        backgroundMap.put(KeyEvent.KEYCODE_F, R.drawable.selector_start_keyboard_key_f);
        backgroundMap.put(KeyEvent.KEYCODE_G, R.drawable.selector_start_keyboard_key_g);
        backgroundMap.put(KeyEvent.KEYCODE_H, R.drawable.selector_start_keyboard_key_h);
        backgroundMap.put(KeyEvent.KEYCODE_I, R.drawable.selector_start_keyboard_key_i);
        backgroundMap.put(KeyEvent.KEYCODE_J, R.drawable.selector_start_keyboard_key_j);
        backgroundMap.put(KeyEvent.KEYCODE_K, R.drawable.selector_start_keyboard_key_k);
        backgroundMap.put(KeyEvent.KEYCODE_L, R.drawable.selector_start_keyboard_key_l);
        backgroundMap.put(KeyEvent.KEYCODE_M, R.drawable.selector_start_keyboard_key_m);
        backgroundMap.put(KeyEvent.KEYCODE_N, R.drawable.selector_start_keyboard_key_n);
        backgroundMap.put(KeyEvent.KEYCODE_O, R.drawable.selector_start_keyboard_key_o);
        backgroundMap.put(KeyEvent.KEYCODE_P, R.drawable.selector_start_keyboard_key_p);
        backgroundMap.put(KeyEvent.KEYCODE_Q, R.drawable.selector_start_keyboard_key_q);
        backgroundMap.put(KeyEvent.KEYCODE_R, R.drawable.selector_start_keyboard_key_r);
        backgroundMap.put(KeyEvent.KEYCODE_S, R.drawable.selector_start_keyboard_key_s);
        backgroundMap.put(KeyEvent.KEYCODE_T, R.drawable.selector_start_keyboard_key_t);
        backgroundMap.put(KeyEvent.KEYCODE_U, R.drawable.selector_start_keyboard_key_u);
        backgroundMap.put(KeyEvent.KEYCODE_V, R.drawable.selector_start_keyboard_key_v);
        backgroundMap.put(KeyEvent.KEYCODE_W, R.drawable.selector_start_keyboard_key_w);
        backgroundMap.put(KeyEvent.KEYCODE_X, R.drawable.selector_start_keyboard_key_x);
        backgroundMap.put(KeyEvent.KEYCODE_Y, R.drawable.selector_start_keyboard_key_y);
        backgroundMap.put(KeyEvent.KEYCODE_Z, R.drawable.selector_start_keyboard_key_z);

        backgroundMap.put(KeyEvent.KEYCODE_SHIFT_LEFT, R.drawable.selector_start_keyboard_key_shift_left);
        backgroundMap.put(KeyEvent.KEYCODE_SHIFT_RIGHT, R.drawable.selector_start_keyboard_key_shift_right);
        backgroundMap.put(KeyEvent.KEYCODE_ALT_LEFT, R.drawable.selector_start_keyboard_key_alt_left);
        backgroundMap.put(KeyEvent.KEYCODE_CTRL_LEFT, R.drawable.selector_start_keyboard_key_ctrl_left);
        backgroundMap.put(KeyEvent.KEYCODE_CAPS_LOCK, R.drawable.selector_start_keyboard_key_capital);
        backgroundMap.put(KeyEvent.KEYCODE_DEL, R.drawable.selector_start_keyboard_key_del);
        backgroundMap.put(KeyEvent.KEYCODE_ENTER, R.drawable.selector_start_keyboard_key_enter);
        backgroundMap.put(KeyEvent.KEYCODE_SPACE, R.drawable.selector_start_keyboard_key_space);

        backgroundMap.put(KeyEvent.KEYCODE_GRAVE, R.drawable.selector_start_keyboard_key_grave);
        backgroundMap.put(KeyEvent.KEYCODE_MINUS, R.drawable.selector_start_keyboard_key_minus);
        backgroundMap.put(KeyEvent.KEYCODE_EQUALS, R.drawable.selector_start_keyboard_key_equals);
        backgroundMap.put(KeyEvent.KEYCODE_LEFT_BRACKET, R.drawable.selector_start_keyboard_key_left_bracket);
        backgroundMap.put(KeyEvent.KEYCODE_RIGHT_BRACKET, R.drawable.selector_start_keyboard_key_right_bracket);
        backgroundMap.put(KeyEvent.KEYCODE_BACKSLASH, R.drawable.selector_start_keyboard_key_backslash);
        backgroundMap.put(KeyEvent.KEYCODE_SEMICOLON, R.drawable.selector_start_keyboard_key_semicolon);
        backgroundMap.put(KeyEvent.KEYCODE_APOSTROPHE, R.drawable.selector_start_keyboard_key_apostrophe);
        backgroundMap.put(KeyEvent.KEYCODE_COMMA, R.drawable.selector_start_keyboard_key_comma);
        backgroundMap.put(KeyEvent.KEYCODE_PERIOD, R.drawable.selector_start_keyboard_key_period);
        backgroundMap.put(KeyEvent.KEYCODE_SLASH, R.drawable.selector_start_keyboard_key_slash);

        backgroundMap.put(KeyEvent.KEYCODE_DPAD_UP, R.drawable.selector_start_keyboard_key_up);
        backgroundMap.put(KeyEvent.KEYCODE_DPAD_DOWN, R.drawable.selector_start_keyboard_key_down);
        backgroundMap.put(KeyEvent.KEYCODE_DPAD_LEFT, R.drawable.selector_start_keyboard_key_left);
        backgroundMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, R.drawable.selector_start_keyboard_key_right);

        backgroundMap.put(KeyEvent.KEYCODE_TAB, R.drawable.selector_start_keyboard_key_tab);
        backgroundMap.put(KeyEvent.KEYCODE_ESCAPE, R.drawable.selector_start_keyboard_key_esc);

        backgroundMap.put(KeyEvent.KEYCODE_F1, R.drawable.selector_start_keyboard_key_f1);
        backgroundMap.put(KeyEvent.KEYCODE_F2, R.drawable.selector_start_keyboard_key_f2);
        backgroundMap.put(KeyEvent.KEYCODE_F3, R.drawable.selector_start_keyboard_key_f3);
        backgroundMap.put(KeyEvent.KEYCODE_F4, R.drawable.selector_start_keyboard_key_f4);
        backgroundMap.put(KeyEvent.KEYCODE_F5, R.drawable.selector_start_keyboard_key_f5);
        backgroundMap.put(KeyEvent.KEYCODE_F6, R.drawable.selector_start_keyboard_key_f6);
        backgroundMap.put(KeyEvent.KEYCODE_F7, R.drawable.selector_start_keyboard_key_f7);
        backgroundMap.put(KeyEvent.KEYCODE_F8, R.drawable.selector_start_keyboard_key_f8);
        backgroundMap.put(KeyEvent.KEYCODE_F9, R.drawable.selector_start_keyboard_key_f9);
        backgroundMap.put(KeyEvent.KEYCODE_F10, R.drawable.selector_start_keyboard_key_f10);
        backgroundMap.put(KeyEvent.KEYCODE_F11, R.drawable.selector_start_keyboard_key_f11);
        backgroundMap.put(KeyEvent.KEYCODE_F12, R.drawable.selector_start_keyboard_key_f12);

        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_ADD, R.drawable.selector_start_keyboard_key_add);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, R.drawable.selector_start_keyboard_key_divide);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, R.drawable.selector_start_keyboard_key_multiply);
        backgroundMap.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, R.drawable.selector_start_keyboard_key_subtract);
    }

    /**
     * Every constructor calls init after super, so attributes and base drawables are loaded
     * whichever way the view is inflated or created.
     */
    public StartKeyboardKeyElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartKeyboardKeyElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartKeyboardKeyElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Always returns true for non-edit events as well, so the view keeps receiving the rest of the
     * gesture (move, up, cancel) after ACTION_DOWN. Unknown key types consume the event and do
     * nothing.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Edit mode takes priority: when the delegate consumes the event, no key event is sent and
        // the view is only redrawn.
        boolean result = editableElementDelegate.onTouchEvent(event);
        if (result) {
            invalidate();
            return true;
        }

        if (elementKeyType == 1) {
            handleClickTypeEvent(event);
        } else if (elementKeyType == 2) {
            handleToggleTypeEvent(event);
        } else if (elementKeyType == KEY_REPEAT) {
            handleRepeatTypeEvent(event);
        } else if (elementKeyType == KEY_MULTI) {
            handleMultiTypeEvent(event);
        } else if (elementKeyType == KEY_SEQUENCE) {
            handleSequenceTypeEvent(event);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The delegate draws before super.onDraw, so its output sits above the background (drawn
     * earlier by View.draw) and below the button's own text.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    /**
     * Blocks the current thread for the given number of milliseconds. Interruption is caught and
     * ignored, so callers continue as if the full wait had passed.
     */
    private void delay(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) { }
    }

    /**
     * Sends the modifier keys picked by elementKeyCombine, always in the order Ctrl, Alt, Shift,
     * and in that same order for press and for release. The meta value is passed through unchanged
     * with each call. With no listener, it does nothing.
     */
    private void generateCombineKey(int meta, boolean isDown) {
        if (listener == null) {
            return;
        }

        if ((elementKeyCombine & KEY_COMBINE_CTRL) != 0) {
            listener.onKeyboardKey(this, KeyEvent.KEYCODE_CTRL_LEFT, meta, isDown);
        }
        if ((elementKeyCombine & KEY_COMBINE_ALT) != 0) {
            listener.onKeyboardKey(this, KeyEvent.KEYCODE_ALT_LEFT, meta, isDown);
        }
        if ((elementKeyCombine & KEY_COMBINE_SHIFT) != 0) {
            listener.onKeyboardKey(this, KeyEvent.KEYCODE_SHIFT_LEFT, meta, isDown);
        }
    }

    /**
     * Sends one complete click: modifiers down, key down, and then 32 ms later (KEY_INTERVAL) key
     * up followed by modifiers up, posted to the view's message queue. Used by the repeat type's
     * scheduled extra clicks.
     */
    private void generateKeyClick(int key, int meta) {
        if (listener == null) {
            return;
        }

        generateCombineKey(meta, true);
        listener.onKeyboardKey(this, key, meta, true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onKeyboardKey(StartKeyboardKeyElement.this, key, meta, false);
                generateCombineKey(meta, false);
            }
        }, KEY_INTERVAL);
    }

    /**
     * Momentary key: down presses, and up or cancel releases. Modifiers go down before the key and
     * come up after it. The key-code and hotkey blocks are independent, so a key with both set
     * sends both kinds of event on every touch.
     */
    private void handleClickTypeEvent(MotionEvent event) {
        int action = event.getAction();

        if (getElementKeyCode() >= 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                setPressed(true);
                if (listener != null) {
                    generateCombineKey(getElementKeyMeta(), true);
                    listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), true);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                if (listener != null) {
                    listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), false);
                    generateCombineKey(getElementKeyMeta(), false);
                }
            }
        }

        if (getElementHotkeyIndex() >= 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                setPressed(true);
                if (listener != null) {
                    listener.onKeyboardHotkeyIndex(this, getElementHotkeyIndex(), true);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                if (listener != null) {
                    listener.onKeyboardHotkeyIndex(this, getElementHotkeyIndex(), false);
                }
            }
        }
    }

    /**
     * Latching key: ACTION_DOWN only shows the pressed look. Each ACTION_UP flips the selected
     * state and sends a press when it becomes selected, or a release when it becomes unselected.
     * ACTION_CANCEL clears the pressed look without toggling, so a cancelled touch sends nothing.
     */
    private void handleToggleTypeEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (action == MotionEvent.ACTION_UP) {
            setPressed(false);

            // The new selection state decides both the key event direction and the boolean passed
            // to onKeyboardHotkeyIndex.
            boolean selected = !isSelected();
            setSelected(selected);

            if (getElementKeyCode() >= 0) {
                if (listener != null) {
                    if (selected) {
                        generateCombineKey(getElementKeyMeta(), true);
                        listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), true);
                    } else {
                        listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), false);
                        generateCombineKey(getElementKeyMeta(), false);
                    }
                }
            }
            if (getElementHotkeyIndex() >= 0) {
                if (listener != null) {
                    listener.onKeyboardHotkeyIndex(this, getElementHotkeyIndex(), selected);
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
        }
    }

    /**
     * Repeat key. Nothing happens unless a key code is set, and trigger types other than UP or
     * DOWN are ignored.
     */
    private void handleRepeatTypeEvent(MotionEvent event) {
        int action = event.getAction();

        if (getElementKeyCode() >= 0) {
            // UP mode: the first press and release follow the finger, then elementKeyRepeat extra
            // clicks are posted after the release.
            if (elementKeyTriggerType == TRIGGER_TYPE_UP) {
                if (action == MotionEvent.ACTION_DOWN) {
                    setPressed(true);
                    if (listener != null) {
                        generateCombineKey(getElementKeyMeta(), true);
                        listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), true);
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    setPressed(false);
                    if (listener != null) {
                        listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), false);

                        // Each extra click i starts at interval*(i+1) ms, plus KEY_INTERVAL for
                        // all but the first. With interval 16 and 3 repeats, the clicks start at
                        // 16, 64 and 80 ms after the release, and each click's own release follows
                        // 32 ms after its start.
                        for (int i = 0; i < elementKeyRepeat; i++) {
                            int delay = elementKeyRepeatInterval * (i + 1);
                            if (i > 0) {
                                delay += KEY_INTERVAL;
                            }

                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    generateKeyClick(getElementKeyCode(), getElementKeyMeta());
                                }
                            }, delay);
                        }

                        // Releases the modifiers held since ACTION_DOWN, posted at interval*repeat
                        // ms; for 16 ms and 3 repeats that is 48 ms. The long cast keeps the
                        // product from being computed in int.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                generateCombineKey(getElementKeyMeta(), false);
                            }
                        }, (long) elementKeyRepeatInterval * elementKeyRepeat);
                    }
                }
            } else if (elementKeyTriggerType == TRIGGER_TYPE_DOWN) {
                // DOWN mode: all repeats happen before this call returns. Each round waits
                // KEY_INTERVAL, releases the key, waits the interval and presses it again. The key
                // is therefore still down afterwards and is released on up or cancel. With 3
                // repeats of 16 ms, the loop waits 3*(32+16)=144 ms.
                if (action == MotionEvent.ACTION_DOWN) {
                    setPressed(true);
                    if (listener != null) {
                        generateCombineKey(getElementKeyMeta(), true);
                        listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), true);
                        for (int i = 0; i < elementKeyRepeat; i++) {
                            delay(KEY_INTERVAL);
                            listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), false);
                            delay(elementKeyRepeatInterval);
                            listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), true);
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    setPressed(false);
                    if (listener != null) {
                        listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), false);
                        generateCombineKey(getElementKeyMeta(), false);
                    }
                }
            }
        }
    }

    /**
     * Chord key: on down, modifiers go down, then the first key, then the second key; on up or
     * cancel, they are released in reverse order (second key, first key, modifiers). Both codes
     * must be >= 0, otherwise only the pressed look changes.
     */
    private void handleMultiTypeEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);

            int keyA = getElementKeyCode();
            int keyB = getElementSecondKeyCode();
            if (keyA >= 0 && keyB >= 0) {
                if (listener != null) {
                    generateCombineKey(getElementKeyMeta(), true);
                    listener.onKeyboardKey(this, keyA, getElementKeyMeta(), true);
                    listener.onKeyboardKey(this, keyB, getElementKeyMeta(), true);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            int keyA = getElementKeyCode();
            int keyB = getElementSecondKeyCode();
            if (keyA >= 0 && keyB >= 0) {
                if (listener != null) {
                    listener.onKeyboardKey(this, keyB, getElementKeyMeta(), false);
                    listener.onKeyboardKey(this, keyA, getElementKeyMeta(), false);
                    generateCombineKey(getElementKeyMeta(), false);
                }
            }
        }
    }

    /**
     * Sequence key: nothing is sent until the finger lifts, and a cancelled touch sends nothing.
     * No combine modifiers are used in this mode.
     */
    private void handleSequenceTypeEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (action == MotionEvent.ACTION_UP) {
            setPressed(false);
            int keyA = getElementKeyCode();
            int keyB = getElementSecondKeyCode();
            if (keyA >= 0 && keyB >= 0) {
                if (listener != null) {
                    // Press and release the first key, then the second, one step every KEY_INTERVAL ms.
                    listener.onKeyboardKey(this, keyA, getElementKeyMeta(), true);
                    // Each step is posted from inside the previous step's runnable. The timeline
                    // is therefore first key down at 0 ms, first key up at 32, second key down at
                    // 64 and second key up at 96.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onKeyboardKey(StartKeyboardKeyElement.this, keyA, getElementKeyMeta(), false);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onKeyboardKey(StartKeyboardKeyElement.this, keyB, getElementKeyMeta(), true);
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onKeyboardKey(StartKeyboardKeyElement.this, keyB, getElementKeyMeta(), false);
                                        }
                                    }, KEY_INTERVAL);
                                }
                            }, KEY_INTERVAL);
                        }
                    }, KEY_INTERVAL);
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
        }
    }

    /**
     * Builds the second label line. The key code name is used when a key code is set; otherwise
     * the hotkey index is looked up in the enclosing StartVirtualLayout's current hotkey map. The
     * result is an empty string when there is neither, when no such ancestor exists, or when the
     * map is null.
     */
    private String getKeyboardKeyCodeString() {
        int keyCode = getElementKeyCode();
        if (keyCode != -1) {
            return KeyNames.androidKeyName(keyCode);
        } else {
            int hotkeyIndex = getElementHotkeyIndex();
            if (hotkeyIndex != -1) {
                ViewParent vp = getParent();
                // Walks up the parent chain until it reaches a StartVirtualLayout or runs out of
                // parents. A null result skips the lookup, so the cast on the next line is never
                // used on a wrong type.
                while (vp != null && !(vp instanceof StartVirtualLayout)) {
                    vp = vp.getParent();
                }
                StartVirtualLayout mainLayout = (StartVirtualLayout)vp;

                if (mainLayout != null) {
                    SparseIntArray hotkeyMap = mainLayout.getCurrentHotkeyMap();
                    if (hotkeyMap != null) {
                        // A hotkey index missing from the map gives -1, which is still passed on
                        // to windowsKeyName.
                        int keyCodeHotkey = hotkeyMap.get(hotkeyIndex, -1);
                        return KeyNames.windowsKeyName(keyCodeHotkey);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Picks the drawable that the background selector shows when the key is neither pressed nor
     * selected. It does this on a fresh copy made from the constant state, so setState does not
     * change the view's own background. If the background is not a StateListDrawable, or has no
     * constant state, it falls back to a fixed resource.
     */
    private Drawable getBackgroundDrawableNormal() {
        Drawable drawable = getBackground();
        if (drawable instanceof StateListDrawable) {
            Drawable.ConstantState state = drawable.getConstantState();
            if (state != null) {
                StateListDrawable stateListDrawable = (StateListDrawable) state.newDrawable();
                stateListDrawable.setState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected});
                return stateListDrawable.getCurrent();
            }
        }
        return ContextCompat.getDrawable(getContext(), R.drawable.img_start_keyboard_key_normal);
    }

    /**
     * Same approach as getBackgroundDrawableNormal, but the state set includes pressed, which
     * yields the pressed, unselected look used for the pressed label bitmap.
     */
    private Drawable getBackgroundDrawablePressed() {
        Drawable drawable = getBackground();
        if (drawable instanceof StateListDrawable) {
            Drawable.ConstantState state = drawable.getConstantState();
            if (state != null) {
                StateListDrawable stateListDrawable = (StateListDrawable) state.newDrawable();
                stateListDrawable.setState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected});
                return stateListDrawable.getCurrent();
            }
        }
        return ContextCompat.getDrawable(getContext(), R.drawable.img_start_keyboard_key_pressed);
    }

    /**
     * Uses the selector registered for the key code in backgroundMap. The -1 default and the > 0
     * check leave the background unchanged for unmapped codes, including -1.
     */
    private void setBackgroundByCode() {
        int backgroundResId = backgroundMap.get(elementKeyCode, -1);
        if (backgroundResId > 0) {
            setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Draws the alias as the first line and the key code or hotkey name as the second line onto
     * copies of the captured base drawables, once for the normal look and once for the pressed
     * look. The two bitmaps are combined into one state list that becomes the new background.
     */
    private void setBackgroundByAlias() {
        int whiteColor80p = ContextCompat.getColor(getContext(), R.color.start_cloud_game_white_80);
        int whiteColor70p = ContextCompat.getColor(getContext(), R.color.start_cloud_game_white_70);

        Bitmap normalBitmap = BitmapLabels.drawTwoLineLabel(
                getContext(), backgroundNormal,
                alias, 18f / 100, whiteColor80p, 0.5f,
                getKeyboardKeyCodeString(), 16f / 100, whiteColor70p, 0.77f);
        Bitmap pressedBitmap = BitmapLabels.drawTwoLineLabel(
                getContext(), backgroundPressed,
                alias, 18f / 100, whiteColor80p, 0.5f,
                getKeyboardKeyCodeString(), 16f / 100, whiteColor70p, 0.77f);

        setBackground(BitmapLabels.createStateListDrawable(getResources(), normalBitmap, pressedBitmap));
    }

    /**
     * Called after alias or key code changes. A non-empty alias always wins over the per-code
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
     * Releases a latched toggle key, for example when the layout is hidden, so the receiver is not
     * left with a key held down. Only a toggle-type key that is currently selected is affected.
     * Unlike the toggle handler, it reports the hotkey release only when there is no key code.
     */
    private void toggleReset() {
        if (elementKeyType == 2 && isSelected()) {
            setPressed(false);
            setSelected(false);

            if (getElementKeyCode() >= 0) {
                if (listener != null) {
                    listener.onKeyboardKey(this, getElementKeyCode(), getElementKeyMeta(), false);
                    generateCombineKey(getElementKeyMeta(), false);
                }
            } else if (getElementHotkeyIndex() >= 0) {
                if (listener != null) {
                    listener.onKeyboardHotkeyIndex(this, getElementHotkeyIndex(), false);
                }
            }
        }
    }

    /**
     * Redraws only when the key shows code text, because only the alias label reads the hotkey
     * map. With an empty alias, refreshBackground uses backgroundMap and the hotkey map is not
     * consulted.
     */
    @Override
    public void onHotkeyIndexUpdated() {
        if (elementShowKeyCodeText) {
            refreshBackground();
        }
    }

    public int getElementKeyCode() {
        return elementKeyCode;
    }

    public int getElementSecondKeyCode() {
        return elementSecondKeyCode;
    }

    public int getElementHotkeyIndex() {
        return elementHotkeyIndex;
    }

    public int getElementKeyMeta() {
        return elementKeyMeta;
    }

    @Override
    public void onLayoutShow() {

    }

    /**
     * Hiding the layout releases any latched toggle; showing it needs no work.
     */
    @Override
    public void onLayoutHide() {
        toggleReset();
    }

    @Override
    public String getEditAlias() {
        return alias;
    }

    /**
     * The modified flag is set only when the text really changes, but the background is rebuilt on
     * every call.
     */
    @Override
    public void setEditAlias(String alias) {
        if (!this.alias.equals(alias)) {
            editableElementDelegate.setModified(true);
        }
        this.alias = alias;
        refreshBackground();
    }

    @Override
    public int getEditAliasLimit() {
        return 4;
    }

    @Override
    public int getEditKeyType() {
        return elementKeyType;
    }

    /**
     * The modified flag is raised only on a real change. The background does not depend on the key
     * type, so no redraw is needed.
     */
    @Override
    public void setEditKeyType(int keyType) {
        if (elementKeyType != keyType) {
            editableElementDelegate.setModified(true);
        }
        elementKeyType = keyType;
    }

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    @Override
    public void beginEdit() {
        editableElementDelegate.beginEdit();
    }

    @Override
    public void endEdit() {
        editableElementDelegate.endEdit();
    }

    @Override
    public boolean applyEdit(XmlPullParser parser) {
        return editableElementDelegate.applyEdit(parser);
    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
    }

    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
    }

    @Override
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }

    @Override
    public void resize(float scale) {
        editableElementDelegate.resize(scale);
    }

    @Override
    public float getDefaultSize() {
        return editableElementDelegate.getDefaultSize();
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
    public float getSize() {
        return editableElementDelegate.getSize();
    }

    /**
     * Applies one saved property by name. Alias and key code rebuild the background, while type
     * and meta only change behaviour. Numeric values go through Integer.parseInt, which throws
     * NumberFormatException for non-decimal text such as "0x10". Unknown keys are ignored.
     */
    @Override
    public void applyProperty(String key, String value) {
        if (KEYBOARD_KEY_ALIAS.equals(key)) {
            alias = value;
            refreshBackground();
        } else if (KEYBOARD_KEY_TYPE.equals(key)) {
            elementKeyType = Integer.parseInt(value);
        } else if (KEYBOARD_KEY_CODE.equals(key)) {
            elementKeyCode = Integer.parseInt(value);
            refreshBackground();
        } else if (KEYBOARD_KEY_META.equals(key)) {
            elementKeyMeta = Integer.parseInt(value);
        }
    }

    /**
     * Writes alias, type, code and meta, in that order, each as a child element whose text is the
     * value. These are the same names that applyProperty and the builder read back.
     */
    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, KEYBOARD_KEY_ALIAS);
        serializer.text(alias);
        serializer.endTag(null, KEYBOARD_KEY_ALIAS);

        serializer.startTag(null, KEYBOARD_KEY_TYPE);
        serializer.text(String.valueOf(elementKeyType));
        serializer.endTag(null, KEYBOARD_KEY_TYPE);

        serializer.startTag(null, KEYBOARD_KEY_CODE);
        serializer.text(String.valueOf(elementKeyCode));
        serializer.endTag(null, KEYBOARD_KEY_CODE);

        serializer.startTag(null, KEYBOARD_KEY_META);
        serializer.text(String.valueOf(elementKeyMeta));
        serializer.endTag(null, KEYBOARD_KEY_META);
    }

    /**
     * While the view carries the build tag, alpha is mapped from 0..1 onto 0.5..1: for example, 0
     * gives 0.5 and 0.4 gives 0.7. Otherwise the value is applied unchanged.
     */
    @Override
    public void setAlphaValue(float alpha) {
        Object tag = getTag(R.id.tag_view_build);
        if (tag != null) {
            // Layout edit mode.
            setAlpha(0.5f + 0.5f * alpha);
        } else {
            setAlpha(alpha);
        }
    }

    /**
     * Replaces any earlier listener. Runnables already posted by the repeat and sequence modes
     * read the field when they run, so they deliver to whichever listener is set at that time.
     */
    @Override
    public void setKeyboardEventListener(KeyboardEventListener listener) {
        this.listener = listener;
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartKeyboardKeyElementBuilder(context);
    }

    public final String EDIT_TAG = "StartKeyboardKeyElement";
    public final String EDIT_VER = "1";

    /**
     * Creates keys from saved layout data: the first property call creates the view, and later
     * calls set fields on that same view.
     */
    public static class StartKeyboardKeyElementBuilder extends ElementBuilder {

        public StartKeyboardKeyElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            return new StartKeyboardKeyElement(context);
        }

        /**
         * Unknown property names are ignored. The builder itself is returned so calls can be
         * chained. The meta value uses Integer.decode, so both decimal and "0x"-prefixed hex text
         * are accepted, while type and code must be decimal.
         */
        @Override
        public ElementBuilder property(String name, String value) {
            if (element == null) {
                element = obtain(context);
            }

            StartKeyboardKeyElement keyboardKeyElement = (StartKeyboardKeyElement) element;
            switch (name) {
                case KEYBOARD_KEY_ALIAS: {
                    // Fields are set directly, without the modified flag that setEditAlias raises,
                    // so loading a layout does not count as a user edit.
                    keyboardKeyElement.alias = value;
                    keyboardKeyElement.refreshBackground();
                    break;
                }
                case KEYBOARD_KEY_TYPE: {
                    keyboardKeyElement.elementKeyType = Integer.parseInt(value);
                    break;
                }
                case KEYBOARD_KEY_CODE: {
                    keyboardKeyElement.elementKeyCode = Integer.parseInt(value);
                    keyboardKeyElement.refreshBackground();
                    break;
                }
                case KEYBOARD_KEY_META: {
                    keyboardKeyElement.elementKeyMeta = Integer.decode(value);
                    break;
                }
            }
            return this;
        }
    }
}
