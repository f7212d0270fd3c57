/*
 * Receives a manual scene event code with an int and a string payload.
 */
package com.tencent.start.baselayout.common;

public interface ManualSceneNotifyListener {
    void onManualSceneNotify(int event, int data1, String data2);
}
