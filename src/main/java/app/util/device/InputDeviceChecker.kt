/*
 * Sorts an input device into keyboard, mouse or game controller using its source bits, keyboard
 * type, name and the axes its motion ranges report. getAxisList gives those axes as MotionEvent
 * axis names. Each check ends by requiring the device to be external unless allowInternal is set.
 * The external property reads isExternal on API 29 and later, and reads a private field by
 * reflection on older versions.
 */
package app.util.device

import android.os.Build
import android.view.InputDevice
import android.view.MotionEvent

fun InputDevice.getAxisList(): List<String> {
    val result = ArrayList<String>()

    motionRanges.forEach {
        val axis = MotionEvent.axisToString(it.axis)
        result.add(axis)
    }

    return result
}

@Suppress("SpellCheckingInspection")
fun InputDevice.isKeyboard(allowInternal: Boolean = false): Boolean {
    var result = false
    // Every SOURCE_KEYBOARD bit must be set. An alphabetic keyboard whose name lacks "Virtual"
    // then passes only if it is external or allowInternal is true.
    if (sources and InputDevice.SOURCE_KEYBOARD == InputDevice.SOURCE_KEYBOARD) {
        if (keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
            if (name.contains("Virtual").not()) {
                if (external || allowInternal) {
                    result = true
                }
            }
        }
    }
    return result
}


fun InputDevice.isMouse(allowInternal: Boolean = false): Boolean {
    val axisList = getAxisList()

    // MOUSE / MOUSE_RELATIVE
    var mouseMode = false
    if (sources and InputDevice.SOURCE_MOUSE == InputDevice.SOURCE_MOUSE) {
        mouseMode = true
    }
    if (Build.VERSION.SDK_INT >= 26) {
        mouseMode = mouseMode
                || (sources and InputDevice.SOURCE_MOUSE_RELATIVE == InputDevice.SOURCE_MOUSE_RELATIVE)
    }

    val touchscreen = sources and InputDevice.SOURCE_TOUCHSCREEN == InputDevice.SOURCE_TOUCHSCREEN

    // Example: a device that reports both SOURCE_MOUSE and SOURCE_TOUCHSCREEN is rejected, while
    // an external mouse that reports AXIS_VSCROLL passes.
    return mouseMode
            && touchscreen.not()
            && axisList.contains("AXIS_TOUCH_MAJOR").not()
            && (axisList.contains("AXIS_VSCROLL") || axisList.contains("AXIS_PRESSURE"))
            && (external || allowInternal)
}

fun InputDevice.isGameController(allowInternal: Boolean = false): Boolean {
    val axisList = getAxisList()

    // Both gamepad and joystick sources are needed, plus at least one of the Z, hat, brake or
    // left-trigger axes, so a joystick-only device fails.
    return (sources and InputDevice.SOURCE_GAMEPAD == InputDevice.SOURCE_GAMEPAD)
            && (sources and InputDevice.SOURCE_JOYSTICK == InputDevice.SOURCE_JOYSTICK)
            && (
            axisList.contains("AXIS_Z")
                    || axisList.contains("AXIS_HAT_X")
                    || axisList.contains("AXIS_BRAKE")
                    || axisList.contains("AXIS_LTRIGGER")
            )
            && name.contains("Virtual").not()
            && (external || allowInternal)
}

val InputDevice.external: Boolean
    get() {
        return if (Build.VERSION.SDK_INT >= 29) {
            isExternal
        } else {
            // If reflection fails, the device counts as external, so allowInternal then has no
            // effect on the checks above.
            try {
                val field = javaClass.getDeclaredField("mIsExternal")
                field.isAccessible = true
                val invoke = field.getBoolean(this)
                field.isAccessible = false
                return invoke
            } catch (e: Exception) {
                // don't know
                return true
            }
        }
    }
