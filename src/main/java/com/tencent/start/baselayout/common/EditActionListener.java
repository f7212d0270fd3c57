/*
 * Callbacks, each naming the view, for add, remove, resize, select, drag start and drag stop.
 */
package com.tencent.start.baselayout.common;

import android.view.View;

public interface EditActionListener {
    void onAddView(View view);
    void onRemoveView(View view);
    void onResizeView(View view);
    void onSelectView(View view);
    void onStartDragView(View view);
    void onStopDragView(View view);
}
