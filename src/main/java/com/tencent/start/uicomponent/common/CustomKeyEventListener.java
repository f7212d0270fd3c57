/*
 * Callback receiving the source view, an integer type and whether the custom key went down.
 */
package com.tencent.start.uicomponent.common;

import android.view.View;

public interface CustomKeyEventListener {
    void onCustomKey(View view, int type, boolean down);
}
