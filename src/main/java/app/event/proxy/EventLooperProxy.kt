/*
 * Adapts the SDK's static StartEventLooper to the IStartEventLooper interface, so code that only
 * holds the interface can send channel data, gamepad axis, button and trigger input, and keyboard
 * keys. Each override passes its arguments through unchanged, and the class keeps no state.
 */
package app.event.proxy

import com.tencent.start.baselayout.proxy.IStartEventLooper
import com.tencent.start.sdk.StartEventLooper

class EventLooperProxy : IStartEventLooper {
    override fun sendStartChannelData(
        channel: Int,
        byteArray: ByteArray?,
        dataLen: Int
    ): Unit = StartEventLooper.sendStartChannelData(channel, byteArray, dataLen)

    override fun sendStartGamepadAxis(id: String, keyCode: Int, x: Float, y: Float): Unit = StartEventLooper.sendStartGamepadAxis(
        id, keyCode, x, y
    )

    override fun sendStartGamepadButton(id: String, keyCode: Int, down: Boolean): Unit = StartEventLooper.sendStartGamepadButton(
        id, keyCode, down
    )

    override fun sendStartGamepadTriggerButton(id: String, keyCode: Int, value: Float): Unit = StartEventLooper.sendStartGamepadTriggerButton(
        id, keyCode, value
    )

    override fun sendStartKeyboardKey(
        keyCode: Int,
        scanCode: Int,
        down: Boolean,
        modifiers: Int
    ): Unit = StartEventLooper.sendStartKeyboardKey(keyCode, scanCode, down, modifiers)

    /**
     * This overload takes no modifiers and calls the SDK's own three-argument method rather than
     * filling in a modifier value.
     */
    override fun sendStartKeyboardKey(keyCode: Int, scanCode: Int, down: Boolean): Unit = StartEventLooper.sendStartKeyboardKey(keyCode, scanCode, down)
}
