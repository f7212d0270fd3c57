/*
 * Static bridge that forwards gamepad, mouse, touch, keyboard, text and raw channel data to
 * StartNativeManager, and cursor and soft-keyboard requests to the StartSDKInner singleton. Most
 * methods pass their arguments through unchanged. The exceptions are the negated stick Y value and
 * Android key codes converted by SystemKeyboardMessageTransfer, which silently drops keys it
 * cannot map. Text is repacked into 32-bit little-endian code points by convert16to32. The static
 * gameId picks the native text-send flag and one extra key press, so it must be assigned before
 * text is committed.
 */
package com.tencent.start.sdk;

import android.graphics.drawable.Drawable;

import com.tencent.start.sdk.commondef.KeyboardDefine;
import com.tencent.start.sdk.game.StartSDKInner;
import com.tencent.start.sdk.input.SystemKeyboardMessageTransfer;
import com.tencent.start.sdk.jni.StartNativeManager;
import com.tencent.start.sdk.report.CGLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class StartEventLooper {

    /**
     * Game ids compared by string equality against gameId in sendStartSoftInputCommitText.
     */
    public static final String kXuanWu1GameId = "200002";
    public static final String kXuanWu2GameId = "200001";
    public static final String kTOAAGameId = "600075";
    public static final String kTOAAGameId2 = "200075";
    public static final String kXuanWu1TCLSGameId = "600036";
    public static final String kXuanWu2TCLSGameId = "600037";
    public static final String kYLGameId = "600144";
    public static final String kYLGameId2 = "699908";
    public static final String kFIFAOL4GameId = "600013";


    /**
     * Shared by every caller; sendStartSoftInputCommitText calls equals on it directly, so it
     * needs a value before any text is committed.
     */
    public static String gameId;


    /**
     * 发送微端事件
     */
    public static void sendStartGamepadEvent(String connectID, boolean[] buttons, float leftX, float leftY, float rightX, float rightY, float lt, float rt) {
        // Concatenating the boolean array prints its identity, not its elements.
        CGLogger.cglogd("StartEventLooper sendStartGamepadEvent (" + connectID + ", " + buttons + ", " + leftX + ", " + leftY + "," + rightX + "," + rightY + "," + lt + "," + rt + ")");
        StartNativeManager.nativeSendStartGamepadEvent(connectID, buttons, leftX, leftY, rightX, rightY, lt, rt);
    }

    /**
     * 微端手柄开关
     * @param connectType 手柄连接类型
     * @param connectId 手柄的连接id
     * @param connectInfo 手柄的连接信息
     * @param inOut 手柄的连接状态：true为连接，false为断开
     * @return 微端返回的结果
     */
    public static int sendStartGamePadInOut(int connectType, String connectId, String connectInfo, boolean inOut) {
        CGLogger.cglogi("StartEventLooper sendStartGamePadInOut type=" + connectType + ",id=" + connectId + (inOut ? " in" : " out") + " info: " + connectInfo);
        // The native call takes inOut before connectInfo, a different argument order from this
        // method's own signature.
        return StartNativeManager.nativeSendStartGamepadInOutEvent(connectType, connectId, inOut, connectInfo);
    }

    /** 微端手柄按钮 */
    public static void sendStartGamepadButton(String connectID, int buttonID, boolean isDown) {
        CGLogger.cglogd("StartEventLooper sendStartGamepadButton (" + connectID + ", " + buttonID + ", " + isDown + ")");
        StartNativeManager.nativeSendStartGamepadKeyEvent(connectID, buttonID, isDown);
    }

    /** 微端左右扳机按钮 */
    public static void sendStartGamepadTriggerButton(String connectID, int buttonID, float triggerData) {
        CGLogger.cglogd("StartEventLooper sendStartGamepadTriggerButton (" + connectID + ", " + buttonID + ", " + triggerData + ")");
        StartNativeManager.nativeSendStartGamepadTriggerEvent(connectID, buttonID, triggerData);
    }

    /** 微端手柄方向键 */
    public static void sendStartGamepadDirection(String connectID, boolean onUp, boolean onDown, boolean onLeft, boolean onRight) {
        CGLogger.cglogd("StartEventLooper sendStartGamepadDirection (" + connectID + ", " + onUp + ", " + onDown + ", " + onLeft + ", " + onRight + ")");
        StartNativeManager.nativeSendStartGamepadDirectionEvent(connectID, onUp, onDown, onLeft, onRight);
    }

    /** 微端手柄杆的数据 */
    public static void sendStartGamepadAxis(String connectID, int joystickID, float xDef, float yDef) {
        // yDef要取负返回给微端
        yDef = -yDef;
        // yDef has already been negated, so the log shows the value actually sent: an input of 0.5
        // leaves as -0.5, while xDef passes unchanged.
        CGLogger.cglogd("StartEventLooper sendStartGamepadAxis (" + connectID + ", " + joystickID + ", " + xDef + ", " + yDef + ")");
        StartNativeManager.nativeSendStartGamepadAxisEvent(connectID, joystickID, xDef, yDef);
    }

    /**
     * 设置最大支持多少个手柄
     */
    public static void setStartGamepadMaxCount(int count) {
        CGLogger.cglogi("StartEventLooper setStartGamepadMaxCount = " + count);
        StartNativeManager.nativeSetStartGamepadMaxCount(count);
    }

    /**
     * 更新微端鼠标指针位置
     * @param x 微端屏幕x轴坐标
     * @param y 微端屏幕y轴坐标
     */
    public static void updateCursorPos(int x, int y) {
        StartNativeManager.nativeUpdateCursorPos(x, y);
    }

    // sdkCursorPosX , sdkCursorPosY是SDK内部中光标的实际位置
    public static void sendStartMouseMove(int sdkCursorPosX, int sdkCursorPosY) {
        // Both sendStartMouseMove overloads pass false as the trailing flag; the delayed variants
        // below pass true to the same native calls.
        StartNativeManager.nativeSendStartMouseMoveEvent(sdkCursorPosX, sdkCursorPosY, false);
    }

    // sdkCursorPosX , sdkCursorPosY是SDK内部中光标的实际位置，positionWidth，positionHeight是鼠标的绝对位置
    public static void sendStartMouseMove(int sdkCursorPosX, int sdkCursorPosY, int positionWidth, int positionHeight) {
        // The two-argument overload sends only the cursor position, while this one also carries
        // the absolute position through a separate native entry point.
        StartNativeManager.nativeSendStartMouseMoveEvent2(sdkCursorPosX, sdkCursorPosY,positionWidth, positionHeight,false);
    }


    /**
     * 发送微端鼠标移动相对距离，positionWidth, positionHeight是相对移动的距离
     * @param positionWidth
     * @param positionHeight
     */
    public static void sendStartMouseMoveDelta(int positionWidth, int positionHeight) {
        StartNativeManager.nativeSendStartMouseMoveDelta(positionWidth, positionHeight, false);
    }

    /**
     * 发送微端鼠标移动相对距离，positionWidth, positionHeight是相对移动的距离
     * @param positionWidth
     * @param positionHeight
     */
    public static void sendStartMouseMoveDelta(int positionWidth, int positionHeight, int movementW, int movementH) {
        // The four-argument form adds movementW and movementH and uses its own native entry point,
        // still with the flag false.
        StartNativeManager.nativeSendStartMouseMoveDelta2(positionWidth, positionHeight, movementW, movementH, false);
    }



    public static void sendDelayedStartMouseMove(int x, int y) {
        // Same native call as the two-argument sendStartMouseMove, differing only in the trailing
        // flag being true.
        StartNativeManager.nativeSendStartMouseMoveEvent(x, y, true);
    }

    public static void sendDelayedStartMouseMoveDelta(int x, int y) {
        StartNativeManager.nativeSendStartMouseMoveDelta(x, y, true);
    }

    public static void sendStartMultiTouchEvent(byte[] touchbytes, int count) {
        // count is passed separately from the array, so the native side is not given a count
        // derived from touchbytes.length.
        StartNativeManager.nativeSendStartMultiTouchEvent(touchbytes, count);
    }

    public static void sendMouseKey(int startMouseButton, int x, int y, boolean isDown) {
        // The native call orders isDown before the coordinates, unlike this method's parameters;
        // the delayed variant differs only by passing true.
        StartNativeManager.nativeSendStartMouseKeyEvent(startMouseButton, isDown, x, y, false);
    }

    public static void sendDelayedMouseKey(int startMouseButton, int x, int y, boolean isDown) {
        StartNativeManager.nativeSendStartMouseKeyEvent(startMouseButton, isDown, x, y, true);
    }

    public static void sendWheelEvent(float delta) {
        StartNativeManager.nativeSendStartMouseWheelEvent(delta, false);
    }

    public static void sendDelayedWheelEvent(float delta) {
        StartNativeManager.nativeSendStartMouseWheelEvent(delta, true);
    }


    public static void sendStartSoftInputCommitText(String result) {
        // Text longer than 256 code points is silently cut to its first 256 by convert16to32.
        byte[] buffer = convert16to32(result);
        // For the eight ids listed here the text goes out with the flag true; every other id takes
        // the else branch with false.
        if (gameId.equals(StartEventLooper.kTOAAGameId) ||
                gameId.equals(StartEventLooper.kTOAAGameId2) ||
                gameId.equals(StartEventLooper.kYLGameId) ||
                gameId.equals(StartEventLooper.kYLGameId2) ||
                gameId.equals(StartEventLooper.kXuanWu1TCLSGameId) || gameId.equals(StartEventLooper.kXuanWu2TCLSGameId) ||
                gameId.equals(StartEventLooper.kXuanWu1GameId) || gameId.equals(StartEventLooper.kXuanWu2GameId)) {
            // 玄武，TOAA, 逆光
            StartNativeManager.nativeSendStartInputTextMessage(buffer, buffer.length, true);
        } else {
            StartNativeManager.nativeSendStartInputTextMessage(buffer, buffer.length, false);

            // For one further id the text is followed by a press and release of
            // KEYBOARD_KEY_LMENU, sent down then up with toggle state 0.
            if (gameId.equals(StartEventLooper.kFIFAOL4GameId)) {
                // 额外发送一次左Alt键的按下与抬起
                StartNativeManager.nativeSendStartKeyboardKeyEvent(KeyboardDefine.KEYBOARD_KEY_LMENU, KeyboardDefine.KEYBOARD_KEY_LOCATION_STANDARD, true, 0);
                StartNativeManager.nativeSendStartKeyboardKeyEvent(KeyboardDefine.KEYBOARD_KEY_LMENU, KeyboardDefine.KEYBOARD_KEY_LOCATION_STANDARD, false, 0);
            }
        }
    }

    public static void sendStartSoftInputCommitTextByIMEText(String result) {
        byte[] buffer = convert16to32(result);
        // Unlike sendStartSoftInputCommitText, neither this nor the keyboard-key variant depends
        // on gameId; each uses its own native entry point.
        StartNativeManager.nativeSendStartInputTextMessageByIMEText(buffer, buffer.length);
    }

    public static void sendStartSoftInputCommitTextByKeyboardKey(String result) {
        byte[] buffer = convert16to32(result);
        StartNativeManager.nativeSendStartInputTextMessageByKeyboardKey(buffer, buffer.length);
    }

    /**
     * 纯二进制数据通道发送数据
     *
     * @param cmd 数据-命令字
     * @param bytes 数据码流
     * @param len 数据码流长度
     */
    public static void sendStartChannelData(int cmd, byte[] bytes, int len) {
        StartNativeManager.nativeSendStartChannelData(cmd, bytes, len);
    }
    /**
     * 请求显示或隐藏虚拟键盘
     * @param show
     */
    public static void requestSoftInput(boolean show) {
        // These cursor and soft-keyboard helpers only delegate to the StartSDKInner singleton and
        // add no logic of their own.
        StartSDKInner.getInstance().requestSoftInput(show);
    }

    /**
     * 设置自定义鼠标样式
     * @param drawable
     */
    public static void setCustomCursorImage(Drawable drawable) {
        StartSDKInner.getInstance().setCustomCursorImage(drawable);
    }

    /**
     * 设置一直开启鼠标的可见状态
     * @param show
     */
    public static void setAlwaysShowCursor(boolean show) {
        StartSDKInner.getInstance().setAlwaysShowCursor(show);
    }

    /**
     * 鼠标是否启用点击移动
     * @param clickMove
     */
    public static void setClickMoveEnabled(boolean clickMove) {
        StartSDKInner.getInstance().setClickMoveEnabled(clickMove);
    }

    /**
     * 设置图片大小
     * @param width
     * @param height
     */
    public static void setCursorImageSize(int width, int height) {
        StartSDKInner.getInstance().setCursorImageSize(width, height);
    }


    public static void signalViewZoom(boolean edit_state) {
        StartSDKInner.getInstance().signalViewZoom(edit_state);
    }


    public static void signalTouchAsLeftClick(boolean signal) {
        StartSDKInner.getInstance().signalTouchAsLeftClick(signal);
    }


    public static void sendStartKeyboardKey(int keycode, int scancode, boolean isDown, int toggleStatus) {
        // Sends codes as given, with no Android-to-Windows conversion, unlike the two overloads
        // below.
        StartNativeManager.nativeSendStartKeyboardKeyEvent(keycode, scancode, isDown, toggleStatus);
    }

    public static void sendStartKeyboardKey(int keyCode, boolean isDown) {
        // Filled by the transfer call: slot 0 is sent as the key code, slot 1 as the scan code.
        int[] windowsKeyCodeTable = {0, 0};
        boolean success = SystemKeyboardMessageTransfer.transformAndroidKeyCodeToWindowsKeyCode(keyCode, 0, windowsKeyCodeTable);
        // An Android key code with no mapping is dropped with no native call and no log.
        if (!success) {
            return;
        }
        // This overload maps with meta state 0 and always sends toggle state 0.
        StartNativeManager.nativeSendStartKeyboardKeyEvent(windowsKeyCodeTable[0], windowsKeyCodeTable[1], isDown, 0);
    }

    public static void sendStartKeyboardKey(int keyCode, int metaState, boolean isDown) {
        int[] windowsKeyCodeTable = {0, 0};
        boolean success = SystemKeyboardMessageTransfer.transformAndroidKeyCodeToWindowsKeyCode(keyCode, metaState, windowsKeyCodeTable);
        if (!success) {
            return;
        }
        // Toggle state is derived from the same metaState used for the mapping.
        int toggleStatus = SystemKeyboardMessageTransfer.getKeyToggleState(metaState);
        StartNativeManager.nativeSendStartKeyboardKeyEvent(windowsKeyCodeTable[0], windowsKeyCodeTable[1], isDown, toggleStatus);
    }

    /**
     * Packs each Unicode code point of text into four little-endian bytes, the returned array
     * holding only the bytes written.
     */
    public static byte[] convert16to32(String text) {
        // Fixed capacity of 1024 bytes holds at most 256 code points; since each write takes
        // exactly 4 bytes, the remaining() check stops the loop before any put can overflow.
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        // i advances by charCount, so a surrogate pair such as U+1F600 spans two chars but yields
        // a single 4-byte entry.
        for (int i = 0; i < text.length() &&  buffer.remaining()>0 ;) {
            final int ins = Character.codePointAt(text, i);
            // Low byte first: "A" (0x41) becomes 41 00 00 00.
            buffer.put((byte) (ins & 0xFF));
            buffer.put((byte) ((ins >> 8) & 0xFF));
            buffer.put((byte) ((ins >> 16) & 0xFF));
            buffer.put((byte) ((ins >> 24) & 0xFF));
            i += Character.charCount(ins);
        }

        // position() equals the bytes written, 4 per code point, for example 8 for "AB".
        int dataSize = buffer.position();
        byte[] buffer2 = new byte[dataSize];
        ((Buffer) buffer).rewind();
        // After rewind, only the first dataSize bytes are copied, so unused capacity is not
        // returned.
        buffer.get(buffer2, 0, dataSize);

        return buffer2;
    }

}
