/*
 * Callbacks for editing an element's view: press, release, the three move phases, resize and
 * removal, each given that view.
 */
package com.tencent.start.uicomponent.edit;

import android.view.View;

public interface EditActionAware {
    void onDown(View view);
    void onUp(View view);
    void onMove(View view);
    void onMoving(View view);
    void onMoved(View view);
    void onResize(View view);
    void onRemove(View view);
}
