/*
 * An on-screen button that, while touched, holds down up to three key codes together and releases
 * them when the touch ends, routing each code to a mouse, gamepad or keyboard listener by its
 * value. A touch goes to onTouchEvent, which first offers it to the layout-editing delegate and
 * otherwise passes it to handleClickTypeEvent, then sendMultiKey, then sendKey, either at once or
 * through postDelayed. The sending path, the edit methods, XML attributes read in init and the
 * saved properties all share the three slots and the delay flag, with -1 marking an empty slot.
 * The alias text is drawn onto the button's normal and pressed background images.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.GameControllerElement;
import com.tencent.start.uicomponent.common.GameControllerEventListener;
import com.tencent.start.uicomponent.common.KeyboardElement;
import com.tencent.start.uicomponent.common.KeyboardEventListener;
import com.tencent.start.uicomponent.common.MouseElement;
import com.tencent.start.uicomponent.common.MouseEventListener;
import com.tencent.start.uicomponent.edit.AliasEditableElement;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.MultiKeyCodeEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import app.keycodes.BitmapLabels;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartMultiKeyElement extends AppCompatButton implements MouseElement, KeyboardElement,
        GameControllerElement, AlphaElement, EditableElement, SizeEditableElement,
        AliasEditableElement, MultiKeyCodeEditableElement {

    public final String EDIT_TAG = "StartMultiKeyElement";
    public final String EDIT_VER = "1";

    public static final String MULTI_KEY_ALIAS = "multiKeyAlias";
    public static final String MULTI_KEY_CODES = "multiKeyCodes";
    public static final String MULTI_KEY_DELAY = "multiKeyDelay";

    /**
     * Passed as both coordinates of every mouse-key event this element sends, so mouse listeners
     * get -1 rather than a touch position.
     */
    public static final int CURRENT_POS_X = -1;
    public static final int CURRENT_POS_Y = -1;

    /**
     * Translates Android gamepad key codes to the button indices given to the game controller
     * listener. A code in the gamepad range with no entry here, such as KEYCODE_BUTTON_C, is
     * dropped by sendKey.
     */
    public static final SparseIntArray buttonCodeMap = new SparseIntArray() {
        {
            put(KeyEvent.KEYCODE_BUTTON_A, 0);
            put(KeyEvent.KEYCODE_BUTTON_B, 1);
            put(KeyEvent.KEYCODE_BUTTON_X, 2);
            put(KeyEvent.KEYCODE_BUTTON_Y, 3);
            put(KeyEvent.KEYCODE_BUTTON_THUMBL, 8);
            put(KeyEvent.KEYCODE_BUTTON_THUMBR, 9);
            put(KeyEvent.KEYCODE_BUTTON_L1, 4);
            put(KeyEvent.KEYCODE_BUTTON_R1, 5);
            put(KeyEvent.KEYCODE_BUTTON_L2, 18);
            put(KeyEvent.KEYCODE_BUTTON_R2, 19);
            put(KeyEvent.KEYCODE_BUTTON_SELECT, 6);
            put(KeyEvent.KEYCODE_BUTTON_START, 7);
        }
    };

    public String alias = "";
    /**
     * The three key slots. A negative value leaves a slot out when sending, while the edit methods
     * treat exactly -1 as empty.
     */
    public int elementFirstKeyCode = -1,
        elementSecondKeyCode = -1, elementThirdKeyCode = -1;
    /**
     * When true, the keys of one press or release are spread 16 ms apart instead of being sent
     * together; see sendMultiKey.
     */
    public boolean elementKeyDelay = true;

    /**
     * Uptime of the last press, used so the release sequence cannot start before the third key's
     * delayed press has gone out.
     */
    private long pressUptimeMs = 0;

    /**
     * Handles editing, sizing, drawing of the edit state and XML save and load for this view; most
     * EditableElement and SizeEditableElement calls are forwarded to it.
     */
    public final LayoutEditableElement editableElementDelegate =
            new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    /**
     * Any listener may stay null, and events for that kind of key are then dropped.
     */
    public KeyboardEventListener keyboardEventListener = null;
    public MouseEventListener mouseEventListener = null;
    public GameControllerEventListener gameControllerEventListener = null;

    public StartMultiKeyElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartMultiKeyElement(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    public StartMultiKeyElement(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    /**
     * Slots missing from the XML attributes keep their -1 default. The delegate then reads its own
     * attributes from the same set before the TypedArray is recycled.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray tp = getContext().obtainStyledAttributes(
            attrs, R.styleable.StartMultiKeyElement, defStyle, 0);
        if (tp.hasValue(R.styleable.StartMultiKeyElement_multiKeyCodeFirst)) {
            elementFirstKeyCode = tp.getInt(R.styleable.StartMultiKeyElement_multiKeyCodeFirst,
                elementFirstKeyCode);
        }
        if (tp.hasValue(R.styleable.StartMultiKeyElement_multiKeyCodeSecond)) {
            elementSecondKeyCode = tp.getInt(R.styleable.StartMultiKeyElement_multiKeyCodeSecond,
                elementSecondKeyCode);
        }
        if (tp.hasValue(R.styleable.StartMultiKeyElement_multiKeyCodeThird)) {
            elementThirdKeyCode = tp.getInt(R.styleable.StartMultiKeyElement_multiKeyCodeThird,
                elementThirdKeyCode);
        }
        editableElementDelegate.loadFromAttributes(context, attrs, defStyle);
        tp.recycle();
    }

    /**
     * A zero delay sends on the calling thread right away. Otherwise the send is queued on this
     * view's message queue with the key and direction fixed at posting time, so later slot edits
     * do not change a queued send.
     */
    private void sendKeyDelay(int keyCode, boolean down, long delayMs) {
        if (delayMs == 0) {
            sendKey(keyCode, down);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendKey(keyCode, down);
                }
            }, delayMs);
        }
    }

    /**
     * Codes 1 to 5 go to the mouse listener. Codes from KEYCODE_BUTTON_A to KEYCODE_BUTTON_SELECT
     * go to the gamepad listener after translation through buttonCodeMap. Every other code,
     * including 0, goes to the keyboard listener with 0 passed after the key code. For example,
     * KEYCODE_BUTTON_L1 becomes gamepad button 4, while KEYCODE_A goes to the keyboard.
     */
    private void sendKey(int keyCode, boolean down) {
        if (keyCode >= 1 && keyCode <= 5) {
            if (mouseEventListener != null) {
                mouseEventListener.onMouseKey(this,
                    keyCode, CURRENT_POS_X, CURRENT_POS_Y, down);
            }
        } else if (keyCode >= KeyEvent.KEYCODE_BUTTON_A &&
                keyCode <= KeyEvent.KEYCODE_BUTTON_SELECT) {
            if (gameControllerEventListener != null) {
                int buttonMouseCode = buttonCodeMap.get(keyCode, -1);
                if (buttonMouseCode != -1) {
                    gameControllerEventListener.onGameControllerButton(this,
                        buttonMouseCode, down);
                }
            }
        } else {
            if (keyboardEventListener != null) {
                keyboardEventListener.onKeyboardKey(this,
                    keyCode, 0, down);
            }
        }
    }

    /**
     * With delay on, a press sends first, second and third at 0, 16 and 32 ms, and a release sends
     * third, second and first at the same offsets, starting no earlier than 32 ms after the press.
     * With delay off, all present keys go out at once in that same order.
     */
    private void sendMultiKey(boolean down) {
        //按下时依次发送第一、二、三个键，抬起时从第三个键开始倒序释放
        if (down) {
            long secondDelayMs = 0;
            long thirdDelayMs = 0;
            if (elementKeyDelay) {
                secondDelayMs = 16;
                thirdDelayMs = 32;
            }
            if (elementFirstKeyCode >= 0) {
                // The first key is always sent synchronously, so it reaches its listener before
                // this method returns.
                sendKey(elementFirstKeyCode, true);
            }
            if (elementSecondKeyCode >= 0) {
                sendKeyDelay(elementSecondKeyCode, true, secondDelayMs);
            }
            if (elementThirdKeyCode >= 0) {
                sendKeyDelay(elementThirdKeyCode, true, thirdDelayMs);
            }
            pressUptimeMs = SystemClock.uptimeMillis();
        } else {
            long firstDelayMs = 0;
            long secondDelayMs = 0;
            long thirdDelayMs = 0;
            if (elementKeyDelay) {
                // For example, a press at uptime 1000 and a release at 1010 give delays of 22, 38
                // and 54 ms for the third, second and first keys. A release at 1100 gives 0, 16
                // and 32.
                thirdDelayMs = Math.max(0, pressUptimeMs + 32 - SystemClock.uptimeMillis());
                secondDelayMs = thirdDelayMs + 16;
                firstDelayMs = thirdDelayMs + 32;
            }
            if (elementThirdKeyCode >= 0) {
                sendKeyDelay(elementThirdKeyCode, false, thirdDelayMs);
            }
            if (elementSecondKeyCode >= 0) {
                sendKeyDelay(elementSecondKeyCode, false, secondDelayMs);
            }
            if (elementFirstKeyCode >= 0) {
                sendKeyDelay(elementFirstKeyCode, false, firstDelayMs);
            }
        }
    }

    /**
     * Only down, up and cancel are acted on. Moves and other actions are ignored, so a finger
     * sliding off the button keeps the keys held until it lifts or the gesture is cancelled.
     */
    private void handleClickTypeEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                sendMultiKey(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                sendMultiKey(false);
                break;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartMultiKeyElementBuilder(context);
    }

    /**
     * Builds the normal and pressed images from the two key drawables, passing the current alias,
     * white and a ratio of 0.24 to BitmapLabels.createLabelBitmap, then combines them into one
     * background. Every alias change must call this again.
     */
    private void setBackgroundByAlias() {
        int color = Color.WHITE;
        float textSizeRatio = 0.24f;
        Bitmap normalBm =
                BitmapLabels.createLabelBitmap(getContext(),
                        R.drawable.img_start_keyboard_key_normal, alias, textSizeRatio, color);
        Bitmap pressedBm =
                BitmapLabels.createLabelBitmap(getContext(),
                        R.drawable.img_start_keyboard_key_pressed, alias, textSizeRatio, color);
        setBackground(BitmapLabels.createStateListDrawable(getResources(),
                normalBm, pressedBm));
    }

    public int getElementFirstKeyCode() {
        return elementFirstKeyCode;
    }

    public int getElementSecondKeyCode() {
        return elementSecondKeyCode;
    }

    public int getElementThirdKeyCode() {
        return elementThirdKeyCode;
    }

    /**
     * Always yields three comma-separated values with empty slots included, e.g. slots 29, 30 and
     * -1 give "29,30,-1". parseMultiKeyString reads this format back.
     */
    private String buildMultiKeyString() {
        return String.join(",", String.valueOf(elementFirstKeyCode),
            String.valueOf(elementSecondKeyCode),
            String.valueOf(elementThirdKeyCode));
    }

    /**
     * Sets only as many slots as there are parts and leaves the rest unchanged, so "29" after
     * "29,30,31" keeps 30 and 31. Each part must be an integer, or Integer.parseInt throws
     * NumberFormatException.
     */
    private void parseMultiKeyString(String multiKeyString) {
        String[] multiKeySplit = multiKeyString.split(",");
        if (multiKeySplit.length > 0) {
            elementFirstKeyCode = Integer.parseInt(multiKeySplit[0]);
        }
        if (multiKeySplit.length > 1) {
            elementSecondKeyCode = Integer.parseInt(multiKeySplit[1]);
        }
        if (multiKeySplit.length > 2) {
            elementThirdKeyCode = Integer.parseInt(multiKeySplit[2]);
        }
    }

    @Override
    public void setAlphaValue(float alpha) {
        // With the R.id.tag_view_build tag set, alpha is mapped into the range 0.5 to 1, e.g. 0
        // becomes 0.5 and 0.4 becomes 0.7. Otherwise it is applied as given.
        if (getTag(R.id.tag_view_build) != null) {
            setAlpha(alpha * 0.5f + 0.5f);
        } else {
            setAlpha(alpha);
        }
    }

    @Override
    public void setKeyboardEventListener(KeyboardEventListener listener) {
        keyboardEventListener = listener;
    }

    @Override
    public void setMouseEventListener(MouseEventListener listener) {
        mouseEventListener = listener;
    }

    @Override
    public void setGameControllerEventListener(GameControllerEventListener listener) {
        gameControllerEventListener = listener;
    }
    //region EditableElement

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the delegate consumes touches, no keys are sent. The base button's own touch
        // handling never runs, and true is returned either way so this view keeps receiving the
        // rest of the gesture.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        handleClickTypeEvent(event);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        editableElementDelegate.onDraw(canvas);
        // The background is already drawn by this point, so the delegate paints over it and the
        // button's text is painted on top of that.
        super.onDraw(canvas);
    }

    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    @Override
    public void beginEdit() {
        editableElementDelegate.beginEdit();
    }

    @Override
    public void endEdit() {
        editableElementDelegate.endEdit();
    }

    @Override
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }

    @Override
    public String getEditAlias() {
        return alias;
    }

    /**
     * multi key alias length limit
     */
    @Override
    public int getEditAliasLimit() {
        return 6;
    }

    /**
     * set multi key alias
     */
    @Override
    public void setEditAlias(String alias) {
        // Only a changed alias marks the element modified, but the background is rebuilt every
        // time.
        if (!this.alias.equals(alias)) {
            editableElementDelegate.setModified(true);
        }
        this.alias = alias;
        setBackgroundByAlias();
    }

    @Override
    public float getDefaultSize() {
        return editableElementDelegate.getDefaultSize();
    }

    @Override
    public float getMinSize() {
        return editableElementDelegate.getMinSize();
    }

    @Override
    public float getMaxSize() {
        return editableElementDelegate.getMaxSize();
    }

    @Override
    public float getSize() {
        return editableElementDelegate.getSize();
    }

    @Override
    public void resize(float size) {
        editableElementDelegate.resize(size);
    }

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    @Override
    public boolean applyEdit(XmlPullParser parser) {
        return editableElementDelegate.applyEdit(parser);
    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
    }

    @Override
    public void applyProperty(String name, String value) {
        // Unlike setEditAlias and the other edit setters, this never marks the element modified.
        // Unknown names are ignored, and any delay value other than "true" (ignoring case) parses
        // as false.
        if (MULTI_KEY_ALIAS.equals(name)) {
            alias = value;
            setBackgroundByAlias();
        } else if (MULTI_KEY_CODES.equals(name)) {
            parseMultiKeyString(value);
        } else if (MULTI_KEY_DELAY.equals(name)) {
            elementKeyDelay = Boolean.parseBoolean(value);
        }
    }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {
        // Writes one element per property, using the same names that applyProperty and the builder
        // read back. Codes are written even when all three slots are -1.
        serializer.startTag(null, MULTI_KEY_ALIAS);
        serializer.text(alias);
        serializer.endTag(null, MULTI_KEY_ALIAS);
        serializer.startTag(null, MULTI_KEY_CODES);
        serializer.text(buildMultiKeyString());
        serializer.endTag(null, MULTI_KEY_CODES);
        serializer.startTag(null, MULTI_KEY_DELAY);
        serializer.text(String.valueOf(elementKeyDelay));
        serializer.endTag(null, MULTI_KEY_DELAY);
    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
    }

    @Override
    public String keyCodeDescription() {
        return getContext().getString(R.string.start_cloud_game_multi_key_element_key_code_description);
    }

    //endregion

    @Override
    public String getEditMultiKeyCode() {
        return buildMultiKeyString();
    }

    @Override
    public void appendEditMultiKeyCode(int keyCode) {
        // Fills the first slot holding exactly -1, in first, second, third order, e.g. (29, -1,
        // -1) plus 30 gives (29, 30, -1). With all three slots filled the code is ignored and
        // nothing is marked modified.
        if (elementFirstKeyCode == -1) {
            elementFirstKeyCode = keyCode;
            editableElementDelegate.setModified(true);
        } else if (elementSecondKeyCode == -1) {
            elementSecondKeyCode = keyCode;
            editableElementDelegate.setModified(true);
        } else if (elementThirdKeyCode == -1) {
            elementThirdKeyCode = keyCode;
            editableElementDelegate.setModified(true);
        }
    }

    @Override
    public void setEditMultiKeyCode(String keyCode) {
        // Marks the element modified even when the string matches the current slots.
        parseMultiKeyString(keyCode);
        editableElementDelegate.setModified(true);
    }

    @Override
    public void clearEditMultiKey() {
        elementFirstKeyCode = -1;
        elementSecondKeyCode = -1;
        elementThirdKeyCode = -1;
        editableElementDelegate.setModified(true);
    }

    @Override
    public boolean getEditMultiKeyDelay() {
        return elementKeyDelay;
    }

    @Override
    public void setEditMultiKeyDelay(boolean flag) {
        // Marks the element modified only when the flag actually changes.
        if (elementKeyDelay != flag) {
            editableElementDelegate.setModified(true);
        }
        elementKeyDelay = flag;
    }

    /**
     * Creates elements from name and value property pairs; the element itself is created lazily on
     * the first property call.
     */
    public static class StartMultiKeyElementBuilder extends ElementBuilder {
        public StartMultiKeyElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            return new StartMultiKeyElement(context);
        }

        @Override
        public ElementBuilder property(String name, String value) {
            if (element == null) {
                element = obtain(context);
            }
            // Like applyProperty, this writes fields directly without marking the element
            // modified. Unknown names are skipped, and the builder is returned so calls can be
            // chained.
            StartMultiKeyElement keyElement = (StartMultiKeyElement) element;
            switch (name) {
                case MULTI_KEY_ALIAS:
                    keyElement.alias = value;
                    keyElement.setBackgroundByAlias();
                    break;
                case MULTI_KEY_CODES:
                    keyElement.parseMultiKeyString(value);
                    break;
                case MULTI_KEY_DELAY:
                    keyElement.elementKeyDelay = Boolean.parseBoolean(value);
                    break;
                default:
                    break;
            }
            return this;
        }
    }
}
