/*
 * Callback taking an integer event with one integer and one string payload.
 */
package com.tencent.start.uicomponent.common;

public interface ManualSceneAware {
    void onManualSceneNotify(int event, int data1, String data2);
}
