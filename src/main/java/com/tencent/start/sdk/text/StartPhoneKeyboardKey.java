/*
 * Provides one key of the on-screen keyboard. On touch it sends key press and release events
 * through StartEventLooper instead of acting as a normal button. keyCode, keyMeta and keyCombine
 * come from XML attributes. The modifiers chosen in keyCombine are pressed before the key and
 * released after it. setUpper shows the caps state as the button's selected state.
 */
package com.tencent.start.sdk.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.sdk.R;
import com.tencent.start.sdk.StartEventLooper;

public class StartPhoneKeyboardKey extends AppCompatButton {

    /**
     * -1 means no code was configured; onTouchEvent then swallows touches without sending
     * anything.
     */
    public int keyCode = -1;
    public int keyMeta = 0;

    public final int KEY_COMBINE_CTRL  = 0x01;
    public final int KEY_COMBINE_ALT   = 0x02;
    public final int KEY_COMBINE_SHIFT = 0x04;

    /**
     * Bitmask of the KEY_COMBINE flags; for example, 0x05 wraps the key in left Ctrl and left
     * Shift events.
     */
    public int keyCombine = 0;

    /**
     * Modifiers are always sent in the order Ctrl, Alt, Shift for both press and release, each
     * carrying the key's own meta value.
     */
    private void generateCombineKey(int meta, boolean down) {
        if ((keyCombine & KEY_COMBINE_CTRL) != 0) {
            StartEventLooper.sendStartKeyboardKey(KeyEvent.KEYCODE_CTRL_LEFT, meta, down);
        }

        if ((keyCombine & KEY_COMBINE_ALT) != 0) {
            StartEventLooper.sendStartKeyboardKey(KeyEvent.KEYCODE_ALT_LEFT, meta, down);
        }

        if ((keyCombine & KEY_COMBINE_SHIFT) != 0) {
            StartEventLooper.sendStartKeyboardKey(KeyEvent.KEYCODE_SHIFT_LEFT, meta, down);
        }
    }

    public StartPhoneKeyboardKey(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartPhoneKeyboardKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartPhoneKeyboardKey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartPhoneKeyboardKey, defStyleAttr, 0);
        // Each attribute replaces its field's default only when the XML sets it.
        if (a.hasValue(R.styleable.StartPhoneKeyboardKey_keyCode)) {
            keyCode = a.getInt(R.styleable.StartPhoneKeyboardKey_keyCode, keyCode);
        }
        if (a.hasValue(R.styleable.StartPhoneKeyboardKey_keyMeta)) {
            keyMeta = a.getInt(R.styleable.StartPhoneKeyboardKey_keyMeta, keyMeta);
        }
        if (a.hasValue(R.styleable.StartPhoneKeyboardKey_keyCombine)) {
            keyCombine = a.getInt(R.styleable.StartPhoneKeyboardKey_keyCombine, keyCombine);
        }
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // Touches are consumed even for keys with no code, so nothing under the key reacts to
        // them.
        if (keyCode < 0) {
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            // Modifiers go down before the key, and on release the key goes up before them, giving
            // Ctrl down, key down, key up, Ctrl up for keyCombine 0x01.
            generateCombineKey(keyMeta, true);
            StartEventLooper.sendStartKeyboardKey(keyCode, keyMeta, true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            StartEventLooper.sendStartKeyboardKey(keyCode, keyMeta, false);
            generateCombineKey(keyMeta, false);
        }
        // super.onTouchEvent is never called, so the button's normal click handling does not run.
        return true;
    }

    public void setUpper(boolean upper) {
        // Caps state is shown through the selected state, which the button's drawables can style.
        setSelected(upper);
    }
}
