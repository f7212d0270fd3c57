/*
 * Translates Android key events into the KeyboardDefine key codes and key locations used by the
 * SDK's keyboard input. Five static SparseIntArray tables group Android key codes by keyboard
 * area. transformAndroidKeyCodeToWindowsKeyCode searches the standard, left, right and
 * numpad-function tables in that order, and falls back to the numpad digit table only while num
 * lock is on. getKeyToggleState separately folds the caps, num and scroll lock bits of an Android
 * meta state into the KeyboardDefine toggle flags. The tables are public, static and mutable, so
 * an entry added at runtime is seen by every later lookup.
 */
package com.tencent.start.sdk.input;

import android.util.SparseIntArray;
import android.view.KeyEvent;

import com.tencent.start.sdk.report.CGLogger;

import static com.tencent.start.sdk.commondef.KeyboardDefine.*;

public class SystemKeyboardMessageTransfer {

    /**
     * Keys that have a single position on the keyboard and are reported with the standard
     * location; lookups use get(code, -1), so a KeyboardDefine value of -1 stored here would be
     * treated as unmapped.
     */
    public static SparseIntArray standardKeyboardKeyCodeMap = new SparseIntArray() {{
        put(KeyEvent.KEYCODE_A, KEYBOARD_KEY_A);
        put(KeyEvent.KEYCODE_B, KEYBOARD_KEY_B);
        put(KeyEvent.KEYCODE_C, KEYBOARD_KEY_C);
        put(KeyEvent.KEYCODE_D, KEYBOARD_KEY_D);
        put(KeyEvent.KEYCODE_E, KEYBOARD_KEY_E);
        put(KeyEvent.KEYCODE_F, KEYBOARD_KEY_F);
        put(KeyEvent.KEYCODE_G, KEYBOARD_KEY_G);
        put(KeyEvent.KEYCODE_H, KEYBOARD_KEY_H);
        put(KeyEvent.KEYCODE_I, KEYBOARD_KEY_I);
        put(KeyEvent.KEYCODE_J, KEYBOARD_KEY_J);
        put(KeyEvent.KEYCODE_K, KEYBOARD_KEY_K);
        put(KeyEvent.KEYCODE_L, KEYBOARD_KEY_L);
        put(KeyEvent.KEYCODE_M, KEYBOARD_KEY_M);
        put(KeyEvent.KEYCODE_N, KEYBOARD_KEY_N);
        put(KeyEvent.KEYCODE_O, KEYBOARD_KEY_O);
        put(KeyEvent.KEYCODE_P, KEYBOARD_KEY_P);
        put(KeyEvent.KEYCODE_Q, KEYBOARD_KEY_Q);
        put(KeyEvent.KEYCODE_R, KEYBOARD_KEY_R);
        put(KeyEvent.KEYCODE_S, KEYBOARD_KEY_S);
        put(KeyEvent.KEYCODE_T, KEYBOARD_KEY_T);
        put(KeyEvent.KEYCODE_U, KEYBOARD_KEY_U);
        put(KeyEvent.KEYCODE_V, KEYBOARD_KEY_V);
        put(KeyEvent.KEYCODE_W, KEYBOARD_KEY_W);
        put(KeyEvent.KEYCODE_X, KEYBOARD_KEY_X);
        put(KeyEvent.KEYCODE_Y, KEYBOARD_KEY_Y);
        put(KeyEvent.KEYCODE_Z, KEYBOARD_KEY_Z);

        // KEYCODE_WINDOW is sent as KEYBOARD_KEY_LWIN, and no right-side counterpart is mapped.
        put(KeyEvent.KEYCODE_WINDOW, KEYBOARD_KEY_LWIN);

        put(KeyEvent.KEYCODE_0, KEYBOARD_KEY_0);
        put(KeyEvent.KEYCODE_1, KEYBOARD_KEY_1);
        put(KeyEvent.KEYCODE_2, KEYBOARD_KEY_2);
        put(KeyEvent.KEYCODE_3, KEYBOARD_KEY_3);
        put(KeyEvent.KEYCODE_4, KEYBOARD_KEY_4);
        put(KeyEvent.KEYCODE_5, KEYBOARD_KEY_5);
        put(KeyEvent.KEYCODE_6, KEYBOARD_KEY_6);
        put(KeyEvent.KEYCODE_7, KEYBOARD_KEY_7);
        put(KeyEvent.KEYCODE_8, KEYBOARD_KEY_8);
        put(KeyEvent.KEYCODE_9, KEYBOARD_KEY_9);

        put(KeyEvent.KEYCODE_F1, KEYBOARD_KEY_F1);
        put(KeyEvent.KEYCODE_F2, KEYBOARD_KEY_F2);
        put(KeyEvent.KEYCODE_F3, KEYBOARD_KEY_F3);
        put(KeyEvent.KEYCODE_F4, KEYBOARD_KEY_F4);
        put(KeyEvent.KEYCODE_F5, KEYBOARD_KEY_F5);
        put(KeyEvent.KEYCODE_F6, KEYBOARD_KEY_F6);
        put(KeyEvent.KEYCODE_F7, KEYBOARD_KEY_F7);
        put(KeyEvent.KEYCODE_F8, KEYBOARD_KEY_F8);
        put(KeyEvent.KEYCODE_F9, KEYBOARD_KEY_F9);
        put(KeyEvent.KEYCODE_F10, KEYBOARD_KEY_F10);
        put(KeyEvent.KEYCODE_F11, KEYBOARD_KEY_F11);
        put(KeyEvent.KEYCODE_F12, KEYBOARD_KEY_F12);

        put(KeyEvent.KEYCODE_ESCAPE, KEYBOARD_KEY_ESCAPE);
        put(KeyEvent.KEYCODE_SCROLL_LOCK, KEYBOARD_KEY_SCROLL);
        put(KeyEvent.KEYCODE_BREAK, KEYBOARD_KEY_PAUSE);
        put(KeyEvent.KEYCODE_GRAVE, KEYBOARD_KEY_OEM_3);
        put(KeyEvent.KEYCODE_MINUS, KEYBOARD_KEY_OEM_MINUS);
        put(KeyEvent.KEYCODE_EQUALS, KEYBOARD_KEY_OEM_PLUS);
        // On Android, DEL is backspace and FORWARD_DEL is the delete key, which is why they map to
        // BACK and DELETE respectively.
        put(KeyEvent.KEYCODE_DEL, KEYBOARD_KEY_BACK);
        put(KeyEvent.KEYCODE_INSERT, KEYBOARD_KEY_INSERT);
        put(KeyEvent.KEYCODE_MOVE_HOME, KEYBOARD_KEY_HOME);
        put(KeyEvent.KEYCODE_PAGE_UP, KEYBOARD_KEY_PRIOR);
        put(KeyEvent.KEYCODE_FORWARD_DEL, KEYBOARD_KEY_DELETE);
        put(KeyEvent.KEYCODE_MOVE_END, KEYBOARD_KEY_END);
        put(KeyEvent.KEYCODE_PAGE_DOWN, KEYBOARD_KEY_NEXT);
        put(KeyEvent.KEYCODE_DPAD_UP, KEYBOARD_KEY_UP);
        put(KeyEvent.KEYCODE_DPAD_DOWN, KEYBOARD_KEY_DOWN);
        put(KeyEvent.KEYCODE_DPAD_LEFT, KEYBOARD_KEY_LEFT);
        put(KeyEvent.KEYCODE_DPAD_RIGHT, KEYBOARD_KEY_RIGHT);

        // DPAD_CENTER and ENTER below both produce RETURN, so the receiver cannot tell them apart;
        // NUMPAD_ENTER also gives RETURN but with the numpad location.
        put(KeyEvent.KEYCODE_DPAD_CENTER, KEYBOARD_KEY_RETURN);
        put(KeyEvent.KEYCODE_TAB, KEYBOARD_KEY_TAB);
        put(KeyEvent.KEYCODE_CAPS_LOCK, KEYBOARD_KEY_CAPITAL);
        put(KeyEvent.KEYCODE_SEMICOLON, KEYBOARD_KEY_OEM_1);
        put(KeyEvent.KEYCODE_APOSTROPHE, KEYBOARD_KEY_OEM_7);
        put(KeyEvent.KEYCODE_BACKSLASH, KEYBOARD_KEY_OEM_5);
        put(KeyEvent.KEYCODE_COMMA, KEYBOARD_KEY_OEM_COMMA);
        put(KeyEvent.KEYCODE_PERIOD, KEYBOARD_KEY_OEM_PERIOD);
        put(KeyEvent.KEYCODE_SLASH, KEYBOARD_KEY_OEM_2);
        put(KeyEvent.KEYCODE_ENTER, KEYBOARD_KEY_RETURN);
        put(KeyEvent.KEYCODE_SPACE, KEYBOARD_KEY_SPACE);

        put(KeyEvent.KEYCODE_LEFT_BRACKET, KEYBOARD_KEY_OEM_4);
        put(KeyEvent.KEYCODE_RIGHT_BRACKET, KEYBOARD_KEY_OEM_6);

        put(KeyEvent.KEYCODE_MENU, KEYBOARD_KEY_APPS);

        put(KeyEvent.KEYCODE_NUM_LOCK, KEYBOARD_KEY_NUMLOCK);
    }};

    /**
     * Left and right modifiers map to the same SHIFT, CONTROL and MENU codes, so only the location
     * written by the translator tells which side was pressed; that is why they live in separate
     * tables rather than the standard one.
     */
    public static SparseIntArray leftKeyboardKeyCodeMap = new SparseIntArray() {{
        put(KeyEvent.KEYCODE_SHIFT_LEFT, KEYBOARD_KEY_SHIFT);
        put(KeyEvent.KEYCODE_CTRL_LEFT, KEYBOARD_KEY_CONTROL);
        put(KeyEvent.KEYCODE_ALT_LEFT, KEYBOARD_KEY_MENU);
    }};

    public static SparseIntArray rightKeyboardKeyCodeMap = new SparseIntArray() {{
        put(KeyEvent.KEYCODE_SHIFT_RIGHT, KEYBOARD_KEY_SHIFT);
        put(KeyEvent.KEYCODE_CTRL_RIGHT, KEYBOARD_KEY_CONTROL);
        put(KeyEvent.KEYCODE_ALT_RIGHT, KEYBOARD_KEY_MENU);
    }};

    /**
     * Numpad digits and the decimal point are consulted only when num lock is on; with num lock
     * off these keys are not mapped at all.
     */
    public static SparseIntArray numpadNumberKeyboardKeyCodeMap = new SparseIntArray() {{
        put(KeyEvent.KEYCODE_NUMPAD_0, KEYBOARD_KEY_NUMPAD0);
        put(KeyEvent.KEYCODE_NUMPAD_1, KEYBOARD_KEY_NUMPAD1);
        put(KeyEvent.KEYCODE_NUMPAD_2, KEYBOARD_KEY_NUMPAD2);
        put(KeyEvent.KEYCODE_NUMPAD_3, KEYBOARD_KEY_NUMPAD3);
        put(KeyEvent.KEYCODE_NUMPAD_4, KEYBOARD_KEY_NUMPAD4);
        put(KeyEvent.KEYCODE_NUMPAD_5, KEYBOARD_KEY_NUMPAD5);
        put(KeyEvent.KEYCODE_NUMPAD_6, KEYBOARD_KEY_NUMPAD6);
        put(KeyEvent.KEYCODE_NUMPAD_7, KEYBOARD_KEY_NUMPAD7);
        put(KeyEvent.KEYCODE_NUMPAD_8, KEYBOARD_KEY_NUMPAD8);
        put(KeyEvent.KEYCODE_NUMPAD_9, KEYBOARD_KEY_NUMPAD9);
        put(KeyEvent.KEYCODE_NUMPAD_DOT, KEYBOARD_KEY_DECIMAL);
    }};

    /**
     * Numpad operator keys are mapped regardless of num lock and reported with the numpad
     * location.
     */
    public static SparseIntArray numpadFunctionKeyboardKeyCodeMap = new SparseIntArray() {{
        put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, KEYBOARD_KEY_DIVIDE);
        put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, KEYBOARD_KEY_MULTIPLY);
        put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, KEYBOARD_KEY_SUBTRACT);
        put(KeyEvent.KEYCODE_NUMPAD_ADD, KEYBOARD_KEY_ADD);
        put(KeyEvent.KEYCODE_NUMPAD_ENTER, KEYBOARD_KEY_RETURN);
    }};


    /**
     * Tests each lock bit on its own and ORs in the matching flag. For example, a meta state with
     * META_CAPS_LOCK_ON and META_NUM_LOCK_ON yields KEYBOARD_TOGGLE_KEY_CAPSLOCK |
     * KEYBOARD_TOGGLE_KEY_NUMLOCK, and the result is 0 when no lock is on. Other meta bits such as
     * shift or ctrl are ignored.
     */
    public static int getKeyToggleState(int metaState) {
        int keyToggleState = 0;

        if ((metaState & KeyEvent.META_CAPS_LOCK_ON) == KeyEvent.META_CAPS_LOCK_ON) {
            keyToggleState |= KEYBOARD_TOGGLE_KEY_CAPSLOCK;
        }

        if ((metaState & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON) {
            keyToggleState |= KEYBOARD_TOGGLE_KEY_NUMLOCK;
        }

        if ((metaState & KeyEvent.META_SCROLL_LOCK_ON) == KeyEvent.META_SCROLL_LOCK_ON) {
            keyToggleState |= KEYBOARD_TOGGLE_KEY_SCRLOCK;
        }

        return keyToggleState;
    }

    /**
     * On success, writes the mapped key code to windowsKeyCode[0] and its location to
     * windowsKeyCode[1], so the caller must pass an array of at least two elements; when it
     * returns false the array is left untouched.
     */
    public static boolean transformAndroidKeyCodeToWindowsKeyCode(int androidKeyCode, int metaState, int[] windowsKeyCode) {
        // 返回键不传递
        if (androidKeyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // keyCodeMaps and keyLocation are parallel arrays: the index of the first table that
        // contains the code selects the location, so table order decides the result if a code ever
        // appears in more than one table.
        SparseIntArray[] keyCodeMaps = {
                standardKeyboardKeyCodeMap,
                leftKeyboardKeyCodeMap,
                rightKeyboardKeyCodeMap,
                numpadFunctionKeyboardKeyCodeMap
        };

        int[] keyLocation = {
                KEYBOARD_KEY_LOCATION_STANDARD,
                KEYBOARD_KEY_LOCATION_LEFT,
                KEYBOARD_KEY_LOCATION_RIGHT,
                KEYBOARD_KEY_LOCATION_NUMPAD
        };

        for (int i = 0; i < keyCodeMaps.length; i++) {
            // -1 is the not-found sentinel passed to SparseIntArray.get.
            int code = keyCodeMaps[i].get(androidKeyCode, -1);
            if (code != -1) {
                windowsKeyCode[0] = code;
                windowsKeyCode[1] = keyLocation[i];
                return true;
            }
        }

        // check numpad number keyboard,需要打开小键盘(num lock)才能触发
        if ((metaState & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON) {
            int code = numpadNumberKeyboardKeyCodeMap.get(androidKeyCode, -1);
            if (code != -1) {
                windowsKeyCode[0] = code;
                windowsKeyCode[1] = KEYBOARD_KEY_LOCATION_NUMPAD;
                return true;
            }
        }

        // Reached for every key that no table maps, including numpad digits while num lock is off.
        CGLogger.cglogw("SystemKeyboardMessageTransfer Unable to translate androidKeyCode: " + androidKeyCode);
        return false;
    }

}
