/*
 * Static relay for input and channel data. One IStartEventLooper is registered through
 * setStartSdkImpl, and every send method forwards its arguments unchanged to that implementation.
 * Until one is set, or after null is set, calls are silently dropped.
 */
package com.tencent.start.uicomponent.proxy;

import com.tencent.start.baselayout.proxy.IStartEventLooper;

public class StartSdkProxy {
    /**
     * Shared by every send method; public, so it can also be assigned directly.
     */
    public static IStartEventLooper iStartEventLooper;

    /**
     * Replaces any earlier implementation; passing null turns all later sends into no-ops.
     */
    public static void setStartSdkImpl(IStartEventLooper impl) {
        iStartEventLooper = impl;
    }

    public static void sendStartChannelData(int type, byte[] data, int seqId) {
        // Each send checks for a registered implementation first, so no call throws when none is
        // set, but the data is lost.
        if (null != iStartEventLooper) {
            iStartEventLooper.sendStartChannelData(type, data, seqId);
        }
    }

    public static void sendStartGamepadAxis(String gamepad, int axis, float x, float y) {
        if (null != iStartEventLooper) {
            iStartEventLooper.sendStartGamepadAxis(gamepad, axis, x, y);
        }
    }

    public static void sendStartGamepadButton(String gamepad, int btn, boolean down) {
        if (null != iStartEventLooper) {
            iStartEventLooper.sendStartGamepadButton(gamepad, btn, down);
        }
    }

    public static void sendStartGamepadTriggerButton(String gamepad, int trigger, float value) {
        if (null != iStartEventLooper) {
            iStartEventLooper.sendStartGamepadTriggerButton(gamepad, trigger, value);
        }
    }

    public static void sendStartKeyboardKey(int key, int action, boolean altPressed) {
        if (null != iStartEventLooper) {
            iStartEventLooper.sendStartKeyboardKey(key, action, altPressed);
        }
    }

    /**
     * Overload that also forwards a modifiers value; the three-argument form above passes none.
     */
    public static void sendStartKeyboardKey(int key, int action, boolean altPressed, int modifiers) {
        if (null != iStartEventLooper) {
            iStartEventLooper.sendStartKeyboardKey(key, action, altPressed, modifiers);
        }
    }

}
