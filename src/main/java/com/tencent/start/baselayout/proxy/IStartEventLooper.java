/*
 * Declares the calls that pass keyboard keys (with or without modifiers), per-player gamepad
 * buttons, two-value axes and analog triggers, and raw channel byte buffers with an explicit
 * length to an implementation.
 */
package com.tencent.start.baselayout.proxy;

public interface IStartEventLooper {
    void sendStartKeyboardKey(int down, int keyCode, boolean state);

    void sendStartKeyboardKey(int down, int keyCode, boolean state, int modifiers);

    void sendStartGamepadButton(String playerId, int key, boolean state);

    void sendStartGamepadAxis(String playerId, int axis, float x, float y);

    void sendStartGamepadTriggerButton(String playerId, int key, float state);

    void sendStartChannelData(int channelId, byte[] data, int length);

}
