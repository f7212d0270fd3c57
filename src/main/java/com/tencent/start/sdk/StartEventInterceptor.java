/*
 * Input hooks for a raw event, a key code with its press state, or a soft-keyboard key or text;
 * each returns a boolean.
 */
package com.tencent.start.sdk;

import android.view.InputEvent;
import android.view.KeyEvent;

public interface StartEventInterceptor {
    boolean onInterceptEvent(InputEvent event);
    boolean onInterceptEvent(int keyCode, InputEvent event, boolean isDown);
    boolean onInterceptSoftInputEvent(KeyEvent event);
    boolean onInterceptSoftInputEvent(String text);
}
