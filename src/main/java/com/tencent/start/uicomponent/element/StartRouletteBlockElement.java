/*
 * An Android image view that acts as one block of a roulette control and turns a release or a
 * selection into input events for whichever listeners are attached. The listener types are game
 * controller buttons, keyboard keys, keyboard hotkey indices and custom keys. Codes come from XML
 * attributes read once in init, or from the setters, and any code below zero is treated as not
 * configured and skipped. releaseRouletteBlock acts only when the event type is RELEASE and sends
 * timed down/up pairs through postDelayed. selectRouletteBlock acts only when the event type is
 * SELECT and sends the select flag straight away as a held or released state.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.CustomKeyElement;
import com.tencent.start.uicomponent.common.CustomKeyEventListener;
import com.tencent.start.uicomponent.common.GameControllerElement;
import com.tencent.start.uicomponent.common.GameControllerEventListener;
import com.tencent.start.uicomponent.common.KeyboardElement;
import com.tencent.start.uicomponent.common.KeyboardEventListener;

/**
 * Implements the three element interfaces so a container can attach each kind of listener
 * separately; a channel whose listener is still null is skipped by both event methods.
 */
public class StartRouletteBlockElement extends AppCompatImageView implements GameControllerElement, KeyboardElement, CustomKeyElement {
    /**
     * COMBINE treats the first and second codes as a chord. On release the two keys overlap; on
     * select both go down or up together.
     */
    public static final int ROULETTE_BLOCK_KEY_TYPE_COMBINE = 1;

    /**
     * SEQUENCE sends the first code as a complete tap and then the second. On select, the second
     * code stays held until deselect.
     */
    public static final int ROULETTE_BLOCK_KEY_TYPE_SEQUENCE = 2;

    /**
     * Block types are only stored and returned by this class; neither event method reads
     * rouletteBlockType.
     */
    public static final int ROULETTE_CANCEL_BLOCK = 1;
    public static final int ROULETTE_CIRCLE_BLOCK = 2;

    /**
     * The event type decides which of the two event methods does anything. A value other than
     * these two makes both methods no-ops.
     */
    public static final int ROULETTE_EVENT_RELEASE = 1;
    public static final int ROULETTE_EVENT_SELECT = 2;
    /**
     * Delay in milliseconds, as postDelayed expects, between a down event and its matching up
     * event, and between steps of a key sequence.
     */
    public final int EVENT_DOWN_UP_DELAY = 32;
    public int rouletteBlockType = ROULETTE_CIRCLE_BLOCK;
    public int rouletteBlockEventType = ROULETTE_EVENT_RELEASE;
    /**
     * Every code field defaults to -1, and each emission checks for a value of zero or more, so
     * zero is a valid code and any negative value disables that input.
     */
    public int rouletteBlockBtnCode = -1;
    public int rouletteBlockSecondBtnCode = -1;
    public int rouletteBlockKeyCode = -1;
    public int rouletteBlockSecondKeyCode = -1;
    public int rouletteBlockCustomKeyCode = -1;
    public int rouletteBlockHotkeyIndex = -1;
    /**
     * Combine is the default key type when the layout supplies no rouletteBlockKeyType attribute.
     */
    public int rouletteBlockKeyType = ROULETTE_BLOCK_KEY_TYPE_COMBINE;
    /**
     * Listeners stay null until the container calls a setter; a null listener silently drops that
     * channel.
     */
    public GameControllerEventListener gameControllerEventListener = null;
    public KeyboardEventListener keyboardEventListener = null;
    public CustomKeyEventListener customKeyEventListener = null;

    /**
     * Passes null attrs and style 0 to init, so the field initializers stay in effect for
     * code-built views.
     */
    public StartRouletteBlockElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartRouletteBlockElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Field initializers have already run before init is called, so any attribute that init does
     * not find keeps its default.
     */
    public StartRouletteBlockElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * Copies each styled attribute into its field, but only when hasValue reports it set. Absent
     * attributes therefore keep the -1 or type defaults rather than a getInt fallback chosen here.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartRouletteBlockElement, defStyle, 0);

        if (a.hasValue(R.styleable.StartRouletteBlockElement_rouletteBlockType)) {
            rouletteBlockType = a.getInt(R.styleable.StartRouletteBlockElement_rouletteBlockType, rouletteBlockType);
        }

        if (a.hasValue(R.styleable.StartRouletteBlockElement_rouletteBlockEventType)) {
            rouletteBlockEventType = a.getInt(R.styleable.StartRouletteBlockElement_rouletteBlockEventType, rouletteBlockEventType);
        }

        if (a.hasValue(R.styleable.StartRouletteBlockElement_rouletteBlockBtnCode)) {
            rouletteBlockBtnCode = a.getInt(R.styleable.StartRouletteBlockElement_rouletteBlockBtnCode, rouletteBlockBtnCode);
        }

        if (a.hasValue(R.styleable.StartRouletteBlockElement_rouletteBlockSecondBtnCode)) {
            rouletteBlockSecondBtnCode = a.getInt(R.styleable.StartRouletteBlockElement_rouletteBlockSecondBtnCode, rouletteBlockSecondBtnCode);
        }

        if (a.hasValue(R.styleable.StartRouletteBlockElement_rouletteBlockKeyType)) {
            rouletteBlockKeyType = a.getInt(R.styleable.StartRouletteBlockElement_rouletteBlockKeyType, rouletteBlockKeyType);
        }

        if (a.hasValue(R.styleable.StartRouletteBlockElement_rouletteBlockKeyCode)) {
            rouletteBlockKeyCode = a.getInt(R.styleable.StartRouletteBlockElement_rouletteBlockKeyCode, rouletteBlockKeyCode);
        }

        if (a.hasValue(R.styleable.StartRouletteBlockElement_rouletteBlockSecondKeyCode)) {
            rouletteBlockSecondKeyCode = a.getInt(R.styleable.StartRouletteBlockElement_rouletteBlockSecondKeyCode, rouletteBlockSecondKeyCode);
        }

        if (a.hasValue(R.styleable.StartRouletteBlockElement_rouletteBlockHotkeyIndex)) {
            rouletteBlockHotkeyIndex = a.getInt(R.styleable.StartRouletteBlockElement_rouletteBlockHotkeyIndex, rouletteBlockHotkeyIndex);
        }

        if (a.hasValue(R.styleable.StartRouletteBlockElement_rouletteBlockCustomKeyCode)) {
            rouletteBlockCustomKeyCode = a.getInt(R.styleable.StartRouletteBlockElement_rouletteBlockCustomKeyCode, rouletteBlockCustomKeyCode);
        }

        // Must come after the last read, because a recycled TypedArray must not be used again.
        a.recycle();
    }

    public int getRouletteBlockBtnCode() {
        return rouletteBlockBtnCode;
    }

    public int getRouletteBlockCustomKeyCode() {
        return rouletteBlockCustomKeyCode;
    }

    public int getRouletteBlockEventType() {
        return rouletteBlockEventType;
    }

    public int getRouletteBlockHotkeyIndex() {
        return rouletteBlockHotkeyIndex;
    }

    public int getRouletteBlockKeyCode() {
        return rouletteBlockKeyCode;
    }

    public int getRouletteBlockKeyType() {
        return rouletteBlockKeyType;
    }

    public int getRouletteBlockSecondBtnCode() {
        return rouletteBlockSecondBtnCode;
    }

    public int getRouletteBlockSecondKeyCode() {
        return rouletteBlockSecondKeyCode;
    }

    /**
     * Only this getter and setRouletteBlockType expose the block type.
     */
    public int getRouletteBlockType() {
        return rouletteBlockType;
    }

    /**
     * Sends a timed press for each configured channel, and all of them start at the same moment.
     * Only the first button code is used for the controller here; the second button code is read
     * only by selectRouletteBlock. The codes are copied into final locals, so later setter calls
     * do not change runnables that are already posted.
     */
    public void releaseRouletteBlock() {
        StartLog.d("StartRouletteBlockElement", "releaseRouletteBlock(" + this + ") ");

        // With the SELECT event type nothing is sent here, and the input comes from
        // selectRouletteBlock instead.
        int event_type = getRouletteBlockEventType();

        if (event_type == ROULETTE_EVENT_RELEASE) {
            if (gameControllerEventListener != null) {
                final int btnCode = getRouletteBlockBtnCode();
                // The controller tap is down now and up 32 ms later, whatever the key type.
                if (btnCode >= 0) {
                    gameControllerEventListener.onGameControllerButton(this, btnCode, true);
                    // The runnable is queued on the view's handler, so the up event arrives later
                    // on the UI thread and never inside this call.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameControllerEventListener.onGameControllerButton(StartRouletteBlockElement.this, btnCode, false);
                        }
                    }, EVENT_DOWN_UP_DELAY);
                }
            }

            if (keyboardEventListener != null) {
                final int keyType = getRouletteBlockKeyType();
                // A key type that is neither combine nor sequence skips keyboard keys entirely,
                // but the hotkey below still fires.
                if (keyType == ROULETTE_BLOCK_KEY_TYPE_COMBINE) {
                    final int keyCode = getRouletteBlockKeyCode();
                    if (keyCode >= 0) {
                        final int secondKeyCode = getRouletteBlockSecondKeyCode();
                        // The first key's release waits twice as long when a second key exists.
                        // For key1=10 and key2=20: 10 down at 0 ms, 20 down at 32 ms, and both up
                        // at 64 ms, so the first key is still held while the second goes down.
                        int eventDelay = (secondKeyCode >= 0) ? EVENT_DOWN_UP_DELAY * 2 : EVENT_DOWN_UP_DELAY;

                        // The key events pass 0 as their third argument on every path in this
                        // class.
                        keyboardEventListener.onKeyboardKey(this, keyCode, 0, true);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // key code 1 up
                                keyboardEventListener.onKeyboardKey(StartRouletteBlockElement.this, keyCode, 0, false);
                            }
                        }, eventDelay);

                        // The second key is posted 32 ms after the first key went down, and its
                        // release is nested a further 32 ms after that. This makes both releases
                        // land at 64 ms.
                        if (secondKeyCode >= 0) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // key code 2 down
                                    keyboardEventListener.onKeyboardKey(StartRouletteBlockElement.this, secondKeyCode, 0, true);
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // key code 2 up
                                            keyboardEventListener.onKeyboardKey(StartRouletteBlockElement.this, secondKeyCode, 0, false);
                                        }
                                    }, EVENT_DOWN_UP_DELAY);
                                }
                            }, EVENT_DOWN_UP_DELAY);
                        }
                    }
                } else if (keyType == ROULETTE_BLOCK_KEY_TYPE_SEQUENCE) {
                    final int keyCode = getRouletteBlockKeyCode();
                    if (keyCode >= 0) {
                        final int secondKeyCode = getRouletteBlockSecondKeyCode();
                        keyboardEventListener.onKeyboardKey(StartRouletteBlockElement.this, keyCode, 0, true);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // key code 1 up
                                keyboardEventListener.onKeyboardKey(StartRouletteBlockElement.this, keyCode, 0, false);
                                // The second key is scheduled only from inside the first key's
                                // release runnable, so it never starts before the first key has
                                // been released.
                                if (secondKeyCode >= 0) {
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // key code 2 down
                                            keyboardEventListener.onKeyboardKey(StartRouletteBlockElement.this, secondKeyCode, 0, true);
                                            postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // key code 2 up
                                                    keyboardEventListener.onKeyboardKey(StartRouletteBlockElement.this, secondKeyCode, 0, false);
                                                }
                                            }, EVENT_DOWN_UP_DELAY);
                                        }
                                    }, EVENT_DOWN_UP_DELAY);
                                }
                            }
                        }, EVENT_DOWN_UP_DELAY);
                    }
                }

                // The hotkey tap is independent of the key type and of whether any key code is
                // set, and it uses the same 32 ms hold.
                final int hotkeyIndex = getRouletteBlockHotkeyIndex();
                if (hotkeyIndex >= 0) {
                    keyboardEventListener.onKeyboardHotkeyIndex(this, hotkeyIndex, true);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keyboardEventListener.onKeyboardHotkeyIndex(StartRouletteBlockElement.this, hotkeyIndex, false);
                        }
                    }, EVENT_DOWN_UP_DELAY);
                }
            }

            // The custom key tap also starts at 0 ms and ends at 32 ms, alongside the other
            // channels.
            if (customKeyEventListener != null) {
                final int customKeyCode = getRouletteBlockCustomKeyCode();
                if (customKeyCode >= 0) {
                    customKeyEventListener.onCustomKey(this, customKeyCode, true);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customKeyEventListener.onCustomKey(StartRouletteBlockElement.this, customKeyCode, false);
                        }
                    }, EVENT_DOWN_UP_DELAY);
                }
            }
        }
    }

    /**
     * Sends the state synchronously with no delays, so the caller is expected to call once with
     * true and later with false to release what was held. Nothing happens when the event type is
     * RELEASE.
     */
    public void selectRouletteBlock(boolean select) {
        StartLog.d("StartRouletteBlockElement", "selectRouletteBlock(" + this + ") " + select);

        int event_type = getRouletteBlockEventType();

        if (event_type == ROULETTE_EVENT_SELECT) {
            int key_type = getRouletteBlockKeyType();

            if (gameControllerEventListener != null) {
                // In combine mode both button codes follow the select flag together, so a chord is
                // held while the block is selected.
                if (key_type == ROULETTE_BLOCK_KEY_TYPE_COMBINE) {
                    final int btnCode = getRouletteBlockBtnCode();
                    if (btnCode >= 0) {
                        gameControllerEventListener.onGameControllerButton(this, btnCode, select);
                    }

                    final int secondBtnCode = getRouletteBlockSecondBtnCode();
                    if (secondBtnCode >= 0) {
                        gameControllerEventListener.onGameControllerButton(this, secondBtnCode, select);
                    }
                } else if (key_type == ROULETTE_BLOCK_KEY_TYPE_SEQUENCE) {
                    // In sequence mode, selecting with btn=3 and second=5 sends 3 down, 3 up, then
                    // 5 down. Deselecting sends only 5 up, because button 3 was already released.
                    final int btnCode = getRouletteBlockBtnCode();
                    final int secondBtnCode = getRouletteBlockSecondBtnCode();
                    if (select) {
                        if (btnCode >= 0) {
                            gameControllerEventListener.onGameControllerButton(this, btnCode, true);
                            gameControllerEventListener.onGameControllerButton(this, btnCode, false);
                        }

                        if (secondBtnCode >= 0) {
                            gameControllerEventListener.onGameControllerButton(this, secondBtnCode, true);
                        }
                    } else {
                        // On deselect, only the second code needs releasing here.
                        if (secondBtnCode >= 0) {
                            gameControllerEventListener.onGameControllerButton(this, secondBtnCode, false);
                        }
                    }
                }
            }

            if (keyboardEventListener != null) {
                // The keyboard follows the same combine and sequence rules as the controller
                // buttons above, using the key codes instead.
                if (key_type == ROULETTE_BLOCK_KEY_TYPE_COMBINE) {
                    final int keyCode = getRouletteBlockKeyCode();
                    if (keyCode >= 0) {
                        keyboardEventListener.onKeyboardKey(this, keyCode, 0, select);
                    }

                    final int secondKeyCode = getRouletteBlockSecondKeyCode();
                    if (secondKeyCode >= 0) {
                        keyboardEventListener.onKeyboardKey(this, secondKeyCode, 0, select);
                    }
                } else if (key_type == ROULETTE_BLOCK_KEY_TYPE_SEQUENCE) {
                    final int keyCode = getRouletteBlockKeyCode();
                    final int secondKeyCode = getRouletteBlockSecondKeyCode();
                    // Select taps the first key immediately and leaves the second key held until a
                    // later call with select set to false.
                    if (select) {
                        if (keyCode >= 0) {
                            keyboardEventListener.onKeyboardKey(this, keyCode, 0, true);
                            keyboardEventListener.onKeyboardKey(this, keyCode, 0, false);
                        }

                        if (secondKeyCode >= 0) {
                            keyboardEventListener.onKeyboardKey(this, secondKeyCode, 0, true);
                        }
                    } else {
                        if (secondKeyCode >= 0) {
                            keyboardEventListener.onKeyboardKey(this, secondKeyCode, 0, false);
                        }
                    }
                }
            }

            // The hotkey is handled outside the key-type branches, so it follows the select flag
            // even when the key type is neither combine nor sequence.
            if (keyboardEventListener != null) {
                final int hotkeyIndex = getRouletteBlockHotkeyIndex();
                if (hotkeyIndex >= 0) {
                    keyboardEventListener.onKeyboardHotkeyIndex(this, hotkeyIndex, select);
                }
            }

            // The custom key mirrors the select flag directly and is not affected by the key type.
            if (customKeyEventListener != null) {
                final int customKeyCode = getRouletteBlockCustomKeyCode();
                if (customKeyCode >= 0) {
                    customKeyEventListener.onCustomKey(this, customKeyCode, select);
                }
            }
        }
    }

    /**
     * Replacing a listener affects later calls. Passing null stops that channel on the next
     * release or select.
     */
    @Override
    public void setCustomKeyEventListener(CustomKeyEventListener listener) {
        customKeyEventListener = listener;
    }

    @Override
    public void setGameControllerEventListener(GameControllerEventListener listener) {
        gameControllerEventListener = listener;
    }

    @Override
    public void setKeyboardEventListener(KeyboardEventListener listener) {
        keyboardEventListener = listener;
    }

    /**
     * Code setters take effect on the next release or select call. Runnables already posted keep
     * the values they captured.
     */
    public void setRouletteBlockBtnCode(int rouletteBlockBtnCode) {
        this.rouletteBlockBtnCode = rouletteBlockBtnCode;
    }

    public void setRouletteBlockCustomKeyCode(int rouletteBlockCustomKeyCode) {
        this.rouletteBlockCustomKeyCode = rouletteBlockCustomKeyCode;
    }

    /**
     * Switching the event type changes which of the two event methods will act. It does not cancel
     * delayed events that are already queued.
     */
    public void setRouletteBlockEventType(int rouletteBlockEventType) {
        this.rouletteBlockEventType = rouletteBlockEventType;
    }

    public void setRouletteBlockHotkeyIndex(int rouletteBlockHotkeyIndex) {
        this.rouletteBlockHotkeyIndex = rouletteBlockHotkeyIndex;
    }

    public void setRouletteBlockKeyCode(int rouletteBlockKeyCode) {
        this.rouletteBlockKeyCode = rouletteBlockKeyCode;
    }

    /**
     * Values other than combine or sequence disable keyboard key events in both methods, but
     * hotkey, controller and custom key events still follow their own rules.
     */
    public void setRouletteBlockKeyType(int rouletteBlockKeyType) {
        this.rouletteBlockKeyType = rouletteBlockKeyType;
    }

    public void setRouletteBlockSecondBtnCode(int rouletteBlockSecondBtnCode) {
        this.rouletteBlockSecondBtnCode = rouletteBlockSecondBtnCode;
    }

    public void setRouletteBlockSecondKeyCode(int rouletteBlockSecondKeyCode) {
        this.rouletteBlockSecondKeyCode = rouletteBlockSecondKeyCode;
    }

    /**
     * The value is stored only for the getter and is not read by either event method.
     */
    public void setRouletteBlockType(int rouletteBlockType) {
        this.rouletteBlockType = rouletteBlockType;
    }
}
