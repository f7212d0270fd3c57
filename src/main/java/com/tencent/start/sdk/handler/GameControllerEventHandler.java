/*
 * Turns Android game controller input into gamepad messages sent through StartEventLooper, each
 * keyed by the device descriptor. Joystick moves produce two stick axis pairs and two trigger
 * values. Hat axes produce four direction flags. Key presses are mapped to Xbox button codes. A
 * whole-state overload forwards a full gamepad snapshot unchanged. An installed interceptor may
 * consume motion and key events before anything is sent.
 */
package com.tencent.start.sdk.handler;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.start.sdk.StartEventInterceptor;
import com.tencent.start.sdk.StartEventLooper;
import com.tencent.start.sdk.input.SystemGamepadMessageTransfer;
import com.tencent.start.sdk.report.CGLogger;

public class GameControllerEventHandler extends StartEventHandler {
    /**
     * Applies the device's dead zone: when the axis reports a range and the reading's magnitude is
     * within its flat value, 0 is returned. For example, with flat 0.1, a reading of 0.05 becomes
     * 0 and 0.2 passes through; with no range, the raw value is kept.
     */
    private float getAxisValue(InputDevice inputDevice, MotionEvent motionEvent, int axis) {
        InputDevice.MotionRange range = inputDevice.getMotionRange(axis, motionEvent.getSource());
        float value = motionEvent.getAxisValue(axis);

        if (range != null) {
            float flat = range.getFlat();

            if (Math.abs(value) <= flat) {
                value = 0.0f;
            }
        }

        return value;
    }

    @Override
    public boolean onEventHandler(InputEvent event) {
        // An interceptor that consumes the event suppresses all sends.
        if ((null != eventInterceptor) && (eventInterceptor.onInterceptEvent(event))) {
            return true;
        }

        MotionEvent motionEvent = (MotionEvent) event;
        InputDevice device = event.getDevice();
        if (null != device) {
            if ((motionEvent.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK &&
                    motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Axis ids 0, 1, 11 and 14 are Android's AXIS_X, AXIS_Y, AXIS_Z and AXIS_RZ, the
                // left and right stick axes; dead-zone filtering applies only to these.
                float axisLX = getAxisValue(device, motionEvent, 0);
                float axisLY = getAxisValue(device, motionEvent, 1);
                StartEventLooper.sendStartGamepadAxis(device.getDescriptor(),
                        16, axisLX, axisLY);

                float axisRX = getAxisValue(device, motionEvent, 11);
                float axisRY = getAxisValue(device, motionEvent, 14);
                StartEventLooper.sendStartGamepadAxis(device.getDescriptor(),
                        17, axisRX, axisRY);

                // left trigger
                float l = motionEvent.getAxisValue(17) + motionEvent.getAxisValue(23);
                // Adds AXIS_LTRIGGER (17) and AXIS_BRAKE (23), so whichever axis a controller uses
                // for the left trigger drives the value; the raw sum gets no dead-zone filtering.
                StartEventLooper.sendStartGamepadTriggerButton(device.getDescriptor(),
                        18, l);

                // right trigger
                float r = motionEvent.getAxisValue(18) + motionEvent.getAxisValue(22);
                // Likewise adds AXIS_RTRIGGER (18) and AXIS_GAS (22) for the right trigger.
                StartEventLooper.sendStartGamepadTriggerButton(device.getDescriptor(),
                        19, r);
            }

            if ((motionEvent.getSource() & InputDevice.SOURCE_DPAD) != InputDevice.SOURCE_DPAD) {
                // dpad
                float dpadX = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
                float dpadY = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
                // Hat values are compared exactly with -1 and 1, so up, down, left and right are
                // each true only at full deflection; a centered hat sends all four false.
                StartEventLooper.sendStartGamepadDirection(device.getDescriptor(),
                        Float.compare(dpadY, -1.0f) == 0, Float.compare(dpadY, 1.0f) == 0,
                        Float.compare(dpadX, -1.0f) == 0, Float.compare(dpadX, 1.0f) == 0);
            }
        }

        // Returns true even when the device is null, so every motion event reaching here counts as
        // handled.
        return true;
    }

    /**
     * The whole gamepad state (StartEventDispatcher.onGamepadEvent) goes to the stream as is.
     */
    @Override
    public boolean onEventHandler(String connectID, boolean[] buttons, float leftX, float leftY,
            float rightX, float rightY, float lt, float rt) {
        StartEventLooper.sendStartGamepadEvent(connectID, buttons, leftX, leftY, rightX, rightY, lt, rt);
        return true;
    }

    @Override
    public boolean onEventHandler(int keyCode, InputEvent event, boolean isDown) {
        if ((null != eventInterceptor) && (eventInterceptor.onInterceptEvent(keyCode, event, isDown))) {
            return true;
        }

        KeyEvent keyEvent = (KeyEvent) event;
        // Only the initial press or release is forwarded; auto-repeats with a repeat count above 0
        // fall through and return false.
        if (keyEvent != null && keyEvent.getRepeatCount() == 0) {
            InputDevice device = InputDevice.getDevice(event.getDeviceId());
            if (null != device) {
                int xboxButton = SystemGamepadMessageTransfer.transformAndroidKeyCodeToXBoxKeyCode(keyCode);

                // Keys without an Xbox mapping (-1) return false so other handlers can take them.
                if (-1 != xboxButton) {
                    StartEventLooper.sendStartGamepadButton(device.getDescriptor(), xboxButton, isDown);
                    return true;
                }
            }
            else {
                CGLogger.cglogw("GameControllerEventHandler Error when send event " + event + " cause InputDevice.getDevice return null");
            }
        }

        return false;
    }
}
