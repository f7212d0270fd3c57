/*
 * Routes Android input events to one of six handlers, each built once around the shared
 * StartGameView. onGenericMotionEvent, onKeyEvent and onTouchEvent first match the event's source
 * flags. If no source matches, they compare the device descriptor against the gamepad, mouse or
 * keyboard descriptor lists that the view keeps. All three return false while dispatching is
 * disabled. Whole-gamepad state and soft-input events go straight to their handlers without that
 * check. The setters pass interceptors and log switches on to particular handlers.
 */
package com.tencent.start.sdk;

import android.os.Build;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.start.sdk.handler.GameControllerEventHandler;
import com.tencent.start.sdk.handler.KeyBoardEventHandler;
import com.tencent.start.sdk.handler.MouseEventHandlerEx;
import com.tencent.start.sdk.handler.MouseRelativeEventHandlerEx;
import com.tencent.start.sdk.handler.SoftInputEventHandler;
import com.tencent.start.sdk.handler.StartEventHandler;
import com.tencent.start.sdk.handler.TouchEventHandler;
import com.tencent.start.sdk.report.CGLogger;

public class StartEventDispatcher {

    public final StartGameView gameView;
    /**
     * Read first by the three routing methods; when false they return false before reaching any
     * handler. Being public, it can also be written directly, which skips the log line in
     * setDispatchEnable.
     */
    public boolean dispatchEnable = true;
    public final StartEventHandler touchEventHandler;
    public final StartEventHandler mouseEventHandler;
    public final StartEventHandler mouseRelativeEventHandler;
    public final StartEventHandler keyBoardEventHandler;
    public final StartEventHandler gameControllerEventHandler;
    public final StartEventHandler softInputEventHandler;

    /**
     * All six handlers are final and created here, so interceptors and log switches set later stay
     * on the same instances for the dispatcher's lifetime; only the keyboard and controller
     * handlers are built without the view.
     */
    public StartEventDispatcher(StartGameView gameView) {
        this.gameView = gameView;
        touchEventHandler = new TouchEventHandler(gameView);
        mouseEventHandler = new MouseEventHandlerEx(gameView);
        mouseRelativeEventHandler = new MouseRelativeEventHandlerEx(gameView);
        keyBoardEventHandler = new KeyBoardEventHandler();
        gameControllerEventHandler = new GameControllerEventHandler();
        softInputEventHandler = new SoftInputEventHandler(gameView);

    }

    /**
     * 将手柄的整体状态交给手柄事件处理器
     * @param connectID 手柄id
     * @param buttons 手柄按钮状态
     * @param leftX 左摇杆x轴数据
     * @param leftY 左摇杆y轴数据
     * @param rightX 右摇杆x轴数据
     * @param rightY 右摇杆y轴数据
     * @param lt 左扳机值
     * @param rt 右扳机值
     */
    public void onGamepadEvent(String connectID, boolean[] buttons, float leftX, float leftY, float rightX, float rightY, float lt, float rt){
        // Forwards the full controller snapshot unconditionally: dispatchEnable is not consulted
        // on this path.
        gameControllerEventHandler.onEventHandler(connectID, buttons, leftX, leftY, rightX,rightY, lt, rt);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        if (!dispatchEnable) {
            return false;
        }
        // isFromSource tests whether the joystick bit is among the event's source bits, while the
        // two mouse tests below need getSource() to equal the constant exactly, so a mouse source
        // with extra bits falls through to the descriptor fallback.
        if (isFromSourceCompatibility(event, InputDevice.SOURCE_JOYSTICK)) {
            return gameControllerEventHandler.onEventHandler(event);
        } else if (event.getSource() == InputDevice.SOURCE_MOUSE) {
            return mouseEventHandler.onEventHandler(event);
        } else if (event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) {
            return mouseRelativeEventHandler.onEventHandler(event);
        }

        // 代表事件来源存在异常，需要兜底处理
        InputDevice device = event.getDevice();
        if (device != null) {
            String currentDescriptor = device.getDescriptor();
            // 优先判断手柄
            SparseArray<String> gamePadArray = gameView.getGamePadDescriptors();
            // Gamepad descriptors are searched before mouse descriptors, so a device listed in
            // both is always handled as a controller.
            for (int i = 0; i < gamePadArray.size(); ++i) {
                if (currentDescriptor.equals(gamePadArray.valueAt(i))) {
                    return gameControllerEventHandler.onEventHandler(event);
                }
            }

            // 判断鼠标
            SparseArray<String> mouseArray = gameView.getMouseDescriptors();
            for (int i = 0; i < mouseArray.size(); ++i) {
                if (currentDescriptor.equals(mouseArray.valueAt(i))) {
                    // Pointer capture exists only from API 26, so on older releases a listed mouse
                    // always goes to the absolute handler; with capture active its events are
                    // treated as relative movement.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && gameView.hasPointerCapture()) {
                        return mouseRelativeEventHandler.onEventHandler(event);
                    } else {
                        return mouseEventHandler.onEventHandler(event);
                    }
                }
            }

            // Only reached when a device exists but matches no list; an event with no device
            // returns false without logging.
            CGLogger.cglogw("StartEventDispatcher onGenericMotionEvent not handled " + event);
        }

        return false;
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event, boolean disableBack) {
        if (!dispatchEnable) {
            return false;
        }
        // Exact equality: a key whose source combines the gamepad and keyboard bits fails here and
        // is taken by the controller branch below, where the back-key remap tests for that
        // combined value.
        if (event.getSource() == InputDevice.SOURCE_KEYBOARD) {
            return keyBoardEventHandler.onEventHandler(keyCode, event, disableBack);
        } else if (isFromSourceCompatibility(event, InputDevice.SOURCE_JOYSTICK)
                || isFromSourceCompatibility(event, InputDevice.SOURCE_GAMEPAD)) {
            // 手柄上报的返回键按扫描码映射为选择键
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getSource() == (InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_KEYBOARD)
                    && (event.getScanCode() == 158 || event.getScanCode() == 314)) {
                // keyCode is reassigned before the isGamepadButton test, so a remapped back key
                // passes that test and the controller handler receives the select code instead of
                // back.
                keyCode = KeyEvent.KEYCODE_BUTTON_SELECT;
            }
            if (KeyEvent.isGamepadButton(keyCode)) {
                return gameControllerEventHandler.onEventHandler(keyCode, event, disableBack);
            }
            // A non-button key from a joystick or gamepad source is reported unhandled here and
            // never reaches the descriptor fallback.
            return false;
        } else if (event.getSource() == InputDevice.SOURCE_MOUSE) {
            return mouseEventHandler.onEventHandler(keyCode, event, disableBack);
        } else if (event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) {
            return mouseRelativeEventHandler.onEventHandler(keyCode, event, disableBack);
        }

        // 代表事件来源存在异常，需要兜底处理
        InputDevice device = event.getDevice();
        if (device != null) {
            String currentDescriptor = device.getDescriptor();
            // 优先判断手柄
            SparseArray<String> gamePadArray = gameView.getGamePadDescriptors();
            for (int i = 0; i < gamePadArray.size(); ++i) {
                if (currentDescriptor.equals(gamePadArray.valueAt(i))) {
                    return gameControllerEventHandler.onEventHandler(keyCode, event, disableBack);
                }
            }
            // 判断键盘
            SparseArray<String> keyboardArray = gameView.getKeyboardDescriptors();
            // The key fallback tries the keyboard descriptor list after gamepads, whereas the
            // motion fallbacks try the mouse list.
            for (int i = 0; i < keyboardArray.size(); ++i) {
                if (currentDescriptor.equals(keyboardArray.valueAt(i))) {
                    return keyBoardEventHandler.onEventHandler(keyCode, event, disableBack);
                }
            }
            CGLogger.cglogw("StartEventDispatcher onKeyEvent not handled " + event);
        }

        return false;
    }

    public void onSoftInputKeyEvent(KeyEvent event) {
        // Soft-input key and text events bypass dispatchEnable and go to the same handler through
        // its two overloads.
        softInputEventHandler.onSoftInputEventHandler(event);
    }

    public void onSoftInputTextEvent(String text) {
        softInputEventHandler.onSoftInputEventHandler(text);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!dispatchEnable) {
            return false;
        }
        // Touchscreen is matched by bit test before the exact mouse comparisons, so an event
        // carrying the touchscreen bit always goes to the touch handler.
        if (isFromSourceCompatibility(event, InputDevice.SOURCE_TOUCHSCREEN)) {
            return touchEventHandler.onEventHandler(event);
        } else if (event.getSource() == InputDevice.SOURCE_MOUSE) {
            return mouseEventHandler.onEventHandler(event);
        } else if (event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) {
            return mouseRelativeEventHandler.onEventHandler(event);
        }

        // 代表事件来源存在异常，需要兜底处理
        InputDevice device = event.getDevice();
        if (device != null) {
            String currentDescriptor = device.getDescriptor();
            // 优先判断手柄
            SparseArray<String> gamePadArray = gameView.getGamePadDescriptors();
            for (int i = 0; i < gamePadArray.size(); ++i) {
                if (currentDescriptor.equals(gamePadArray.valueAt(i))) {
                    // A touch-path event from a listed gamepad is passed to the controller handler
                    // as a motion event.
                    return gameControllerEventHandler.onEventHandler(event);
                }
            }

            // 判断鼠标
            SparseArray<String> mouseArray = gameView.getMouseDescriptors();
            for (int i = 0; i < mouseArray.size(); ++i) {
                if (currentDescriptor.equals(mouseArray.valueAt(i))) {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && gameView.hasPointerCapture()) {
                        return mouseRelativeEventHandler.onEventHandler(event);
                    } else {
                        return mouseEventHandler.onEventHandler(event);
                    }
                }
            }

            CGLogger.cglogw("StartEventDispatcher onTouchEvent not handled " + event);
        }

        return false;
    }

    /**
     * The only path that logs each enable change; all routing methods read the new value on their
     * next call.
     */
    public void setDispatchEnable(boolean dispatchEnable) {
        CGLogger.cglogi("StartEventDispatcher setDispatchEnable " + dispatchEnable);
        this.dispatchEnable = dispatchEnable;
    }

    public void setGameControllerEventInterceptor(StartEventInterceptor interceptor) {
        CGLogger.cglogi("StartEventDispatcher setGameControllerEventInterceptor " + interceptor);
        gameControllerEventHandler.setEventInterceptor(interceptor);
    }

    public void setGameSoftInputEventInterceptor(StartEventInterceptor interceptor) {
        CGLogger.cglogi("StartEventDispatcher setGameSoftInputEventInterceptor " + interceptor);
        softInputEventHandler.setEventInterceptor(interceptor);
    }

    public void setKeyBoardEventInterceptor(StartEventInterceptor interceptor) {
        CGLogger.cglogi("StartEventDispatcher setKeyBoardEventInterceptor " + interceptor);
        keyBoardEventHandler.setEventInterceptor(interceptor);
    }

    /**
     * Reaches only the two mouse handlers and the keyboard handler; touch, controller and
     * soft-input logging are unaffected.
     */
    public void setMouseAndKeyboardLogSwitch(boolean isOpenLog) {
        mouseEventHandler.setLogSwitch(isOpenLog);
        mouseRelativeEventHandler.setLogSwitch(isOpenLog);
        keyBoardEventHandler.setLogSwitch(isOpenLog);
    }

    public void setMouseEventInterceptor(StartEventInterceptor interceptor) {
        CGLogger.cglogi("StartEventDispatcher setMouseEventInterceptor " + interceptor);
        // Installs on the absolute mouse handler only, so events routed to the relative handler do
        // not pass through this interceptor.
        mouseEventHandler.setEventInterceptor(interceptor);
    }

    public void setTouchEventInterceptor(StartEventInterceptor interceptor) {
        CGLogger.cglogi("StartEventDispatcher setTouchEventInterceptor " + interceptor);
        this.touchEventHandler.setEventInterceptor(interceptor);
    }

    /**
     * Below API 18 this always returns false, so joystick, gamepad and touchscreen sources are
     * then found only through the descriptor fallback.
     */
    private boolean isFromSourceCompatibility(InputEvent event, int source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return event.isFromSource(source);
        }
        return false;
    }

}
