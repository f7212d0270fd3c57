/*
 * Holds only constants: key codes, a location to pair with a key, and bit flags for the lock keys.
 * A caller combines them when describing one key press to the cloud side.
 */
package com.tencent.start.sdk.commondef;

/**
 * Keys as the cloud side reads them: Windows virtual-key codes, where the key sits (left/right
 * modifier, numpad) and the lock keys that are on, OR-ed together.
 */
public final class KeyboardDefine {
    /**
     * Backspace, Tab and Enter keep their Windows virtual-key values.
     */
    public static final int KEYBOARD_KEY_BACK = 0x08;
    public static final int KEYBOARD_KEY_TAB = 0x09;
    public static final int KEYBOARD_KEY_RETURN = 0x0D;
    /**
     * Shift, Ctrl and Alt use their side-less codes here (MENU is the Windows name for Alt). Use a
     * LOCATION value to tell the left key from the right one.
     */
    public static final int KEYBOARD_KEY_SHIFT = 0x10;
    public static final int KEYBOARD_KEY_CONTROL = 0x11;
    public static final int KEYBOARD_KEY_MENU = 0x12;
    public static final int KEYBOARD_KEY_PAUSE = 0x13;
    /**
     * CAPITAL is Caps Lock.
     */
    public static final int KEYBOARD_KEY_CAPITAL = 0x14;
    public static final int KEYBOARD_KEY_ESCAPE = 0x1B;
    public static final int KEYBOARD_KEY_SPACE = 0x20;
    /**
     * PRIOR and NEXT are Page Up and Page Down.
     */
    public static final int KEYBOARD_KEY_PRIOR = 0x21;
    public static final int KEYBOARD_KEY_NEXT = 0x22;
    public static final int KEYBOARD_KEY_END = 0x23;
    public static final int KEYBOARD_KEY_HOME = 0x24;
    /**
     * The arrow keys run in order 0x25 to 0x28: left, up, right, down.
     */
    public static final int KEYBOARD_KEY_LEFT = 0x25;
    public static final int KEYBOARD_KEY_UP = 0x26;
    public static final int KEYBOARD_KEY_RIGHT = 0x27;
    public static final int KEYBOARD_KEY_DOWN = 0x28;
    public static final int KEYBOARD_KEY_INSERT = 0x2D;
    public static final int KEYBOARD_KEY_DELETE = 0x2E;
    /**
     * The digit-row codes equal the ASCII digits, so '7' (0x37) maps to KEYBOARD_KEY_7 unchanged.
     */
    public static final int KEYBOARD_KEY_0 = 0x30;
    public static final int KEYBOARD_KEY_1 = 0x31;
    public static final int KEYBOARD_KEY_2 = 0x32;
    public static final int KEYBOARD_KEY_3 = 0x33;
    public static final int KEYBOARD_KEY_4 = 0x34;
    public static final int KEYBOARD_KEY_5 = 0x35;
    public static final int KEYBOARD_KEY_6 = 0x36;
    public static final int KEYBOARD_KEY_7 = 0x37;
    public static final int KEYBOARD_KEY_8 = 0x38;
    public static final int KEYBOARD_KEY_9 = 0x39;
    /**
     * The letter codes equal the upper-case ASCII letters, so a typed 'q' must be upper-cased to
     * 'Q' (0x51) first.
     */
    public static final int KEYBOARD_KEY_A = 0x41;
    public static final int KEYBOARD_KEY_B = 0x42;
    public static final int KEYBOARD_KEY_C = 0x43;
    public static final int KEYBOARD_KEY_D = 0x44;
    public static final int KEYBOARD_KEY_E = 0x45;
    public static final int KEYBOARD_KEY_F = 0x46;
    public static final int KEYBOARD_KEY_G = 0x47;
    public static final int KEYBOARD_KEY_H = 0x48;
    public static final int KEYBOARD_KEY_I = 0x49;
    public static final int KEYBOARD_KEY_J = 0x4A;
    public static final int KEYBOARD_KEY_K = 0x4B;
    public static final int KEYBOARD_KEY_L = 0x4C;
    public static final int KEYBOARD_KEY_M = 0x4D;
    public static final int KEYBOARD_KEY_N = 0x4E;
    public static final int KEYBOARD_KEY_O = 0x4F;
    public static final int KEYBOARD_KEY_P = 0x50;
    public static final int KEYBOARD_KEY_Q = 0x51;
    public static final int KEYBOARD_KEY_R = 0x52;
    public static final int KEYBOARD_KEY_S = 0x53;
    public static final int KEYBOARD_KEY_T = 0x54;
    public static final int KEYBOARD_KEY_U = 0x55;
    public static final int KEYBOARD_KEY_V = 0x56;
    public static final int KEYBOARD_KEY_W = 0x57;
    public static final int KEYBOARD_KEY_X = 0x58;
    public static final int KEYBOARD_KEY_Y = 0x59;
    public static final int KEYBOARD_KEY_Z = 0x5A;
    /**
     * LWIN is the left Windows key. APPS is the context-menu key.
     */
    public static final int KEYBOARD_KEY_LWIN = 0x5B;
    public static final int KEYBOARD_KEY_APPS = 0x5D;
    /**
     * Numpad digit n is 0x60 + n. For example, NUMPAD7 = 0x60 + 7 = 0x67, distinct from the
     * top-row KEYBOARD_KEY_7 (0x37).
     */
    public static final int KEYBOARD_KEY_NUMPAD0 = 0x60;
    public static final int KEYBOARD_KEY_NUMPAD1 = 0x61;
    public static final int KEYBOARD_KEY_NUMPAD2 = 0x62;
    public static final int KEYBOARD_KEY_NUMPAD3 = 0x63;
    public static final int KEYBOARD_KEY_NUMPAD4 = 0x64;
    public static final int KEYBOARD_KEY_NUMPAD5 = 0x65;
    public static final int KEYBOARD_KEY_NUMPAD6 = 0x66;
    public static final int KEYBOARD_KEY_NUMPAD7 = 0x67;
    public static final int KEYBOARD_KEY_NUMPAD8 = 0x68;
    public static final int KEYBOARD_KEY_NUMPAD9 = 0x69;
    /**
     * These are the numpad operator keys: *, +, -, . and /.
     */
    public static final int KEYBOARD_KEY_MULTIPLY = 0x6A;
    public static final int KEYBOARD_KEY_ADD = 0x6B;
    public static final int KEYBOARD_KEY_SUBTRACT = 0x6D;
    public static final int KEYBOARD_KEY_DECIMAL = 0x6E;
    public static final int KEYBOARD_KEY_DIVIDE = 0x6F;
    /**
     * Fn is 0x70 + (n - 1). For example, F10 = 0x70 + 9 = 0x79.
     */
    public static final int KEYBOARD_KEY_F1 = 0x70;
    public static final int KEYBOARD_KEY_F2 = 0x71;
    public static final int KEYBOARD_KEY_F3 = 0x72;
    public static final int KEYBOARD_KEY_F4 = 0x73;
    public static final int KEYBOARD_KEY_F5 = 0x74;
    public static final int KEYBOARD_KEY_F6 = 0x75;
    public static final int KEYBOARD_KEY_F7 = 0x76;
    public static final int KEYBOARD_KEY_F8 = 0x77;
    public static final int KEYBOARD_KEY_F9 = 0x78;
    public static final int KEYBOARD_KEY_F10 = 0x79;
    public static final int KEYBOARD_KEY_F11 = 0x7A;
    public static final int KEYBOARD_KEY_F12 = 0x7B;
    /**
     * These are the Num Lock and Scroll Lock keys themselves. Whether a lock is on is sent with
     * the TOGGLE flags below.
     */
    public static final int KEYBOARD_KEY_NUMLOCK = 0x90;
    public static final int KEYBOARD_KEY_SCROLL = 0x91;
    /**
     * LMENU is the left Alt as its own sided code, unlike the side-less MENU (0x12).
     */
    public static final int KEYBOARD_KEY_LMENU = 0xA4;
    /**
     * The OEM codes are the punctuation keys on a US layout: OEM_1 is ;:, PLUS is =+, then comma,
     * minus and period. OEM_2 is /?, OEM_3 is `~, OEM_4 is [{, OEM_5 is \|, OEM_6 is ]} and OEM_7
     * is '".
     */
    public static final int KEYBOARD_KEY_OEM_1 = 0xBA;
    public static final int KEYBOARD_KEY_OEM_PLUS = 0xBB;
    public static final int KEYBOARD_KEY_OEM_COMMA = 0xBC;
    public static final int KEYBOARD_KEY_OEM_MINUS = 0xBD;
    public static final int KEYBOARD_KEY_OEM_PERIOD = 0xBE;
    public static final int KEYBOARD_KEY_OEM_2 = 0xBF;
    public static final int KEYBOARD_KEY_OEM_3 = 0xC0;
    public static final int KEYBOARD_KEY_OEM_4 = 0xDB;
    public static final int KEYBOARD_KEY_OEM_5 = 0xDC;
    public static final int KEYBOARD_KEY_OEM_6 = 0xDD;
    public static final int KEYBOARD_KEY_OEM_7 = 0xDE;

    /**
     * A location says which copy of a duplicated key was pressed. For example, SHIFT with
     * LOCATION_RIGHT is the right Shift, and NUMPAD is for keys on the number pad.
     */
    public static final int KEYBOARD_KEY_LOCATION_STANDARD = 0;
    public static final int KEYBOARD_KEY_LOCATION_LEFT = 1;
    public static final int KEYBOARD_KEY_LOCATION_RIGHT = 2;
    public static final int KEYBOARD_KEY_LOCATION_NUMPAD = 3;

    /**
     * Each lock has its own bit, so the flags combine by OR. With Caps Lock and Num Lock on the
     * value is 1 | 2 = 3, and with all three on it is 7.
     */
    public static final int KEYBOARD_TOGGLE_KEY_CAPSLOCK = 1;
    public static final int KEYBOARD_TOGGLE_KEY_NUMLOCK = 1 << 1;
    public static final int KEYBOARD_TOGGLE_KEY_SCRLOCK = 1 << 2;

    /**
     * The class only holds constants and is never instantiated.
     */
    private KeyboardDefine() {
    }
}
