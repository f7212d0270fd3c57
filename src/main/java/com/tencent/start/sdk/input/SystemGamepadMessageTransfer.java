package com.tencent.start.sdk.input;

import android.util.SparseIntArray;
import android.view.KeyEvent;

public class SystemGamepadMessageTransfer {

    /**
     * Android gamepad buttons to the XBox button ids the cloud side reads; the virtual pad
     * (StartMultiKeyElement.buttonCodeMap) sends the same ids.
     */
    public static final SparseIntArray xboxButtonCodeMap = new SparseIntArray() {{
        put(KeyEvent.KEYCODE_BUTTON_A, 0);
        put(KeyEvent.KEYCODE_BUTTON_B, 1);
        put(KeyEvent.KEYCODE_BUTTON_X, 2);
        put(KeyEvent.KEYCODE_BUTTON_Y, 3);
        put(KeyEvent.KEYCODE_BUTTON_L1, 4);
        put(KeyEvent.KEYCODE_BUTTON_R1, 5);
        put(KeyEvent.KEYCODE_BUTTON_SELECT, 6);
        put(KeyEvent.KEYCODE_BUTTON_START, 7);
        put(KeyEvent.KEYCODE_BUTTON_THUMBL, 8);
        put(KeyEvent.KEYCODE_BUTTON_THUMBR, 9);
        put(KeyEvent.KEYCODE_BUTTON_L2, 18);
        put(KeyEvent.KEYCODE_BUTTON_R2, 19);
    }};

    /**
     * The XBox button id of an Android gamepad key; -1 when the key has no XBox button.
     */
    public static int transformAndroidKeyCodeToXBoxKeyCode(int androidKeyCode) {
        return xboxButtonCodeMap.get(androidKeyCode, -1);
    }
}
