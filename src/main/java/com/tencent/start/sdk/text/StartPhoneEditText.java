/*
 * Provides a bare View that reports itself as a text editor, so the soft keyboard can attach to
 * it, and passes what the keyboard types to a listener. When the input method connects,
 * onCreateInputConnection sets single-line text options and returns a GameViewInputConnection.
 * That connection logs each committed text and key event, forwards it to the current listener if
 * one is set, and then hands it to BaseInputConnection's default handling. The view draws no text
 * itself.
 */
package com.tencent.start.sdk.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.Nullable;

import com.tencent.start.sdk.report.CGLogger;

public class StartPhoneEditText extends View{
    /**
     * Receives keyboard input from the connection: committed text as a String, and raw key events
     * unchanged.
     */
    public interface StartPhoneEditTextListener {
        void onPhoneCommitText(String text);
        void onPhoneSendKeyEvent(KeyEvent event);
    }

    public class GameViewInputConnection extends BaseInputConnection {

        public GameViewInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            CGLogger.cglogd("StartPhoneEditText commitText " + text + " pos " + newCursorPosition);
            // The field is read on every call, so setListener can swap or clear the listener while
            // the keyboard is connected; with no listener, input is only logged and passed to the
            // base class.
            if (listener != null) {
                listener.onPhoneCommitText(text.toString());
            }
            // The base class result is returned to the input method, so the forwarding above does
            // not change what the keyboard sees.
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            CGLogger.cglogd("StartPhoneEditText sendKeyEvent " + event);
            if (listener != null) {
                listener.onPhoneSendKeyEvent(event);
            }
            return super.sendKeyEvent(event);
        }
    }

    /**
     * Public and also set through setListener; null means nothing is forwarded.
     */
    public StartPhoneEditTextListener listener = null;

    public StartPhoneEditText(Context context) {
        this(context, null);
    }

    public StartPhoneEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartPhoneEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(StartPhoneEditTextListener listener) {
        this.listener = listener;
    }

    // Report this view as a text editor so that the soft keyboard can attach to it.
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // android:imeOptions="flagNoExtractUi"
        // keeps the keyboard from going full screen.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // android:inputType="text"
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT;
        // A new connection is built each time the input method asks; all of them read the same
        // listener field.
        return new GameViewInputConnection(this, true);
    }
}
