/*
 * Receives key codes with their meta state, and hotkey indices, each with the source view and a
 * down flag.
 */
package com.tencent.start.uicomponent.common;

import android.view.View;

public interface KeyboardEventListener {
    void onKeyboardKey(View view, int keyCode, int meta, boolean down);
    void onKeyboardHotkeyIndex(View view, int index, boolean down);
}
