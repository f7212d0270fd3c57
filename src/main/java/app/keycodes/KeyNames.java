/*
 * Turns integer key codes into short display labels, with one table for Android KeyEvent codes and
 * one for Windows virtual-key codes. Both tables are static maps on KeyCodeEditableElement rather
 * than fields of this class, so any code that reads those maps shares them. Each lookup method
 * fills its own map lazily: a call that finds its map empty puts every entry, and each call then
 * reads the map with the requested code and a fallback. The two methods are independent: calling
 * one never fills the other's map, and they need no call order between them.
 */
package app.keycodes;

import android.view.KeyEvent;

import com.tencent.start.uicomponent.edit.KeyCodeEditableElement;

/**
 * Display names for Android and Windows key codes, filled into the shared maps on first use.
 */
public final class KeyNames {
    /**
     * Returns the label for an Android code, or the fallback passed to get when the code has no
     * entry; for example, androidKeyName(KeyEvent.KEYCODE_Q) yields "Q" and
     * KeyEvent.KEYCODE_NUMPAD_3 yields "Num 3".
     */
    public static String androidKeyName(int code) {
        // Emptiness is the only fill trigger, so the table is built on the first call and skipped
        // after that. If other code has already put even one entry into this shared map, the fill
        // never runs and lookups find only those entries.
        if (KeyCodeEditableElement.androidKeyCodeMap.size() == 0) {
            // Mouse buttons use codes below the keyboard range
            KeyCodeEditableElement.androidKeyCodeMap.put(1, "Mouse Left");
            KeyCodeEditableElement.androidKeyCodeMap.put(2, "Mouse Right");
            KeyCodeEditableElement.androidKeyCodeMap.put(3, "Mouse Mid");
            KeyCodeEditableElement.androidKeyCodeMap.put(4, "Mouse Back");
            KeyCodeEditableElement.androidKeyCodeMap.put(5, "Mouse Forward");

            // The remaining keys use KeyEvent constants rather than literals, so their numbers
            // come from the platform. Each put adds one keyed entry, and a later put with the same
            // key would replace an earlier one.
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_0, "0");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_1, "1");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_2, "2");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_3, "3");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_4, "4");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_5, "5");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_6, "6");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_7, "7");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_8, "8");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_9, "9");
            // Numpad operator keys get the bare symbol, so KEYCODE_NUMPAD_ADD shows "+" with no
            // "Num" prefix, unlike the numpad digits further down.
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_ADD, "+");
            // Only the left Alt and left Ctrl codes are listed, so their right-hand codes get the
            // fallback. Shift is the one modifier given both sides.
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_ALT_LEFT, "Alt Left");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_APOSTROPHE, "'");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_A, "A");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_BACKSLASH, "\\");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_B, "B");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_CAPS_LOCK, "Caps Lock");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_COMMA, ",");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_CTRL_LEFT, "Ctrl Left");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_C, "C");
            // KEYCODE_DEL is labelled "Back", the same label the Windows table puts at code 0x08.
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_DEL, "Back");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, "/");
            // The four DPAD direction codes get arrow glyphs, the same glyphs the Windows table
            // puts at 0x25 through 0x28, so arrow keys read alike on both platforms.
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_DPAD_DOWN, "↓");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_D, "D");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_ENTER, "Enter");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_EQUALS, "=");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_ESCAPE, "Esc");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_E, "E");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F10, "F10");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F11, "F11");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F12, "F12");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F1, "F1");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F2, "F2");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F3, "F3");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F4, "F4");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F5, "F5");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F6, "F6");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F7, "F7");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F8, "F8");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F9, "F9");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_F, "F");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_GRAVE, "`");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_G, "G");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_H, "H");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_I, "I");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_J, "J");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_K, "K");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_LEFT_BRACKET, "[");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_DPAD_LEFT, "←");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_L, "L");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_MINUS, "-");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, "*");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_M, "M");
            // Numpad digits carry a "Num " prefix so they stay distinct from the top-row digits
            // put above; for example, KEYCODE_NUMPAD_0 shows "Num 0" while KEYCODE_0 shows "0".
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_0, "Num 0");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_1, "Num 1");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_2, "Num 2");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_3, "Num 3");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_4, "Num 4");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_5, "Num 5");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_6, "Num 6");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_7, "Num 7");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_8, "Num 8");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_9, "Num 9");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_N, "N");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_O, "O");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_PERIOD, ".");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_P, "P");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_Q, "Q");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_RIGHT_BRACKET, "]");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, "→");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_R, "R");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_SEMICOLON, ";");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_SHIFT_LEFT, "Shift Left");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_SHIFT_RIGHT, "Shift Right");
            // Labels are not unique here. KEYCODE_SLASH and KEYCODE_NUMPAD_DIVIDE both map to "/",
            // and KEYCODE_MINUS and KEYCODE_NUMPAD_SUBTRACT both map to "-", so a label cannot be
            // turned back into a single code.
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_SLASH, "/");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_SPACE, "Space");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, "-");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_S, "S");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_TAB, "Tab");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_T, "T");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_DPAD_UP, "↑");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_U, "U");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_V, "V");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_W, "W");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_X, "X");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_Y, "Y");
            KeyCodeEditableElement.androidKeyCodeMap.put(KeyEvent.KEYCODE_Z, "Z");
        }
        // The map is read on every call, including the one that just filled it. A code that was
        // never put gets the fallback instead of a label.
        return KeyCodeEditableElement.androidKeyCodeMap.get(code, "");
    }

    // Windows virtual-key codes
    public static String windowsKeyName(int code) {
        // Follows the same fill-once-when-empty rule as the Android table but with its own map, so
        // a call here leaves the Android map untouched and vice versa.
        if (KeyCodeEditableElement.windowsKeyCodeMap.size() == 0) {
            // Keys here are hex literals in ascending order. Unlike the Android table, this one
            // has no mouse-button entries, so codes 1 to 5 have no label here.
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x08, "Back");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x09, "Tab");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x0D, "Enter");
            // Codes 0x10 to 0x12 carry the left-hand modifier labels. The right-hand Shift, Ctrl
            // and Alt labels sit at 0xA1, 0xA3 and 0xA5 further down, so each side has its own
            // code.
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x10, "LShift");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x11, "LCtrl");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x12, "LAlt");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x1B, "Esc");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x20, "Space");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x21, "Page Up");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x22, "Page Down");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x23, "End");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x24, "Home");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x25, "←");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x26, "↑");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x27, "→");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x28, "↓");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x2C, "Prt Sc");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x2D, "Ins");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x2E, "Del");
            // Digits and letters run in contiguous blocks whose labels follow the code order: 0x30
            // through 0x39 give "0" to "9", so 0x35 yields "5".
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x30, "0");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x31, "1");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x32, "2");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x33, "3");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x34, "4");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x35, "5");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x36, "6");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x37, "7");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x38, "8");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x39, "9");
            // Letters step by one per code from 0x41, so 0x41 + n gives the n-th letter counting
            // from zero; for example, 0x4A is 0x41 + 9 and yields "J".
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x41, "A");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x42, "B");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x43, "C");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x44, "D");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x45, "E");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x46, "F");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x47, "G");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x48, "H");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x49, "I");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x4A, "J");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x4B, "K");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x4C, "L");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x4D, "M");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x4E, "N");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x4F, "O");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x50, "P");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x51, "Q");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x52, "R");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x53, "S");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x54, "T");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x55, "U");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x56, "V");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x57, "W");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x58, "X");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x59, "Y");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x5A, "Z");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x5B, "LWin");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x5C, "RWin");
            // Numpad digits occupy 0x60 to 0x69 with a "Num " prefix; for example, 0x67 is 0x60 +
            // 7 and yields "Num 7", while 0x37 yields plain "7".
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x60, "Num 0");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x61, "Num 1");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x62, "Num 2");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x63, "Num 3");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x64, "Num 4");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x65, "Num 5");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x66, "Num 6");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x67, "Num 7");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x68, "Num 8");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x69, "Num 9");
            // Unlike the Android table, numpad operators here keep the "Num " prefix, so 0x6D
            // shows "Num -" and stays distinct from 0xBD, which shows "-".
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x6A, "Num *");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x6B, "Num +");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x6C, "Num Enter");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x6D, "Num -");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x6E, "Num .");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x6F, "Num /");
            // Function keys also run contiguously: 0x70 is "F1", and 0x70 + 11 = 0x7B is "F12".
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x70, "F1");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x71, "F2");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x72, "F3");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x73, "F4");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x74, "F5");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x75, "F6");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x76, "F7");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x77, "F8");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x78, "F9");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x79, "F10");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x7A, "F11");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x7B, "F12");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0x90, "Num Lock");
            // In this range only the odd codes 0xA1, 0xA3 and 0xA5 are put. 0xA0, 0xA2 and 0xA4
            // never are, so they give the fallback.
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xA1, "RShift");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xA3, "RCtrl");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xA5, "RAlt");
            // Punctuation keys use sparse codes in two groups, 0xBA to 0xC0 and 0xDB to 0xDE.
            // Codes in the gaps, such as 0xC1, get the fallback.
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xBA, ";");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xBB, "=");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xBC, ",");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xBD, "-");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xBE, ".");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xBF, "/");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xC0, "`");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xDB, "[");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xDC, "\\");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xDD, "]");
            KeyCodeEditableElement.windowsKeyCodeMap.put(0xDE, "'");
        }
        // Returns the label for the Windows code, or the fallback for any code not put above; for
        // example, 0x7C has no entry because the function keys stop at 0x7B.
        return KeyCodeEditableElement.windowsKeyCodeMap.get(code, "");
    }
}
