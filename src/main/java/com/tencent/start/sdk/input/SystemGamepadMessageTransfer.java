package com.tencent.start.sdk.input;

import com.tencent.start.uicomponent.element.StartMultiKeyElement;

public class SystemGamepadMessageTransfer {

    /**
     * Android gamepad button to the XBox button id the cloud side reads (A 0, B 1, X 2, Y 3, L1 4,
     * R1 5, Select 6, Start 7, thumbs 8/9, L2 18, R2 19); -1 when the key has no XBox button.
     */
    public static int transformAndroidKeyCodeToXBoxKeyCode(int androidKeyCode) {
        return StartMultiKeyElement.buttonCodeMap.get(androidKeyCode, -1);
    }
}
