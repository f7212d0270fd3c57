/*
 * A four-way directional pad view. Each touch position is mapped to one of four wedges around the
 * view's centre, and the child view found by that wedge's tag is shown pressed. Each press and
 * release is then sent either as a keyboard key code or as a game-controller button code,
 * depending on whether key codes were configured. Key codes come from the dpadKeyCodes XML
 * attribute, the builder's property() or applyProperty(), and saveProperties() writes them back in
 * the same comma-separated form. Editing, sizing, selection and extra drawing go to a
 * LayoutEditableElement, which also gets first claim on every touch. Only one direction is held at
 * a time, and lastDownIndex carries it from one touch event to the next.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.GameControllerElement;
import com.tencent.start.uicomponent.common.GameControllerEventListener;
import com.tencent.start.uicomponent.common.KeyboardElement;
import com.tencent.start.uicomponent.common.KeyboardEventListener;
import com.tencent.start.uicomponent.common.VibrateElement;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartDpadElement extends ConstraintLayout implements KeyboardElement,
        GameControllerElement, AlphaElement, VibrateElement, EditableElement, SizeEditableElement {
    /**
     * Used as the XML attribute value, as the property key in property() and applyProperty(), and
     * as the tag name written by saveProperties(); its value is four integers separated by commas,
     * in the order right, down, left, up.
     */
    public static final String DPAD_KEY_CODES      = "dpadKeyCodes";

    public final String EDIT_TAG = "StartDpadElement";
    public final String EDIT_VER = "1";

    /**
     * Wedge indices returned by judgeKeyCode(); they index both btnCodes and keyCodes, so both
     * arrays must keep the order right, down, left, up.
     */
    public final int DPAD_RIGHT = 0;
    public final int DPAD_DOWN = 1;
    public final int DPAD_LEFT = 2;
    public final int DPAD_UP = 3;

    /**
     * While false, presses go to the game-controller listener with btnCodes; it becomes true once
     * any key-code list is parsed, and after that the keyboard listener gets keyCodes instead.
     * Nothing here sets it back to false.
     */
    public boolean keyCodeMode = false;

    public final int[] btnCodes = new int[]{
            13, // right
            11, // down
            12, // left
            10  // up
    };

    /**
     * Default keyboard codes; parserParams() overwrites them in place.
     */
    public final int[] keyCodes = new int[]{
            KeyEvent.KEYCODE_DPAD_RIGHT,
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_DPAD_UP
    };

    /**
     * Wedge currently held down, or -1 when none; touch down and move set it, and only up or
     * cancel resets it to -1.
     */
    public int lastDownIndex = -1;
    public boolean elementVibrateOnPress = false;
    /**
     * Id of the pointer that started the gesture; move events that no longer contain this pointer
     * are ignored.
     */
    public int pointId = 0;

    public StartDpadElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartDpadElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartDpadElement(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartDpadElementBuilder(context);
    }

    public static class StartDpadElementBuilder extends ElementBuilder {
        public StartDpadElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            // Inflated with a null root, so the layout's root view is returned unattached;
            // property() casts it, so that root must be a StartDpadElement.
            return LayoutInflater.from(context)
                .inflate(R.layout.layout_start_dpad_element, null);
        }

        @Override
        public ElementBuilder property(String name, String value) {
            // Inflates lazily when no element exists yet, so later property calls on this builder
            // all act on the same instance.
            if (element == null) {
                element = obtain(context);
            }
            StartDpadElement dpad = (StartDpadElement) element;
            // Any other property name is ignored. The artwork is set at once here, because the
            // inflated children already exist, unlike during init().
            if (name.equals(DPAD_KEY_CODES)) {
                dpad.parserParams(dpad.keyCodes, value);
                dpad.keyCodeMode = true;
                dpad.setDrawable(value);
            }
            return this;
        }
    }

    /**
     * Reads the vibration flag and the optional key-code list from XML, schedules the artwork,
     * then lets the edit delegate read its own attributes. Java runs field initializers before
     * this constructor body, so editableElementDelegate already exists here even though it is
     * declared further down.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
            R.styleable.StartDpadElement, defStyle, 0);

        if (a.hasValue(R.styleable.StartDpadElement_dpadVibrateOnPress)) {
            elementVibrateOnPress = a.getBoolean(R.styleable.StartDpadElement_dpadVibrateOnPress,
                elementVibrateOnPress);
        }

        // This local string hides the keyCodes field: the field receives the parsed numbers, while
        // setDrawable() matches the raw string to pick artwork. When the attribute is absent the
        // default codes and button mode stay.
        String keyCodes = a.getString(R.styleable.StartDpadElement_dpadKeyCodes);
        if (keyCodes != null) {
            parserParams(this.keyCodes, keyCodes);
            keyCodeMode = true;
        }

        // Deferred to the message queue because children declared in inflated XML are not added
        // until after the constructor returns, so findViewWithTag() would not find them yet.
        post(new Runnable() {
            @Override
            public void run() {
                setDrawable(keyCodes);
            }
        });

        editableElementDelegate.loadFromAttributes(context, attrs, defStyle);
        a.recycle();
        setClickable(true);
    }

    /**
     * Splits the view into four wedges using two 45° lines through its centre. With dx and dy as
     * offsets from the centre, a is sin45·(dy+dx) and b is sin45·(dy−dx), so their signs show
     * which side of each line the point lies on. Example on a 100×100 view: a touch at (80, 50)
     * gives dx=30 and dy=0, so a≈21.2 ≥ 0 and b≈−21.2 < 0, which gives RIGHT. Points exactly on a
     * line resolve to DOWN, RIGHT or LEFT, and -1 is never returned.
     */
    private int judgeKeyCode(float x, float y) {
        double sqr = Math.sin(Math.PI / 4);
        double px = x - getWidth() / 2.0;
        double py = (y - getHeight() / 2.0) * sqr;

        double a = py + px * sqr;
        double b = py - px * sqr;
        if (a >= 0.0) {
            if (b >= 0.0) {
                return DPAD_DOWN;
            } else {
                return DPAD_RIGHT;
            }
        } else {
            if (b >= 0.0) {
                return DPAD_LEFT;
            } else {
                return DPAD_UP;
            }
        }
    }

    /**
     * Fills result from index 0 upward with the integers between commas, trimming the spaces
     * around each one, so "22, 20,21,19" fills all four slots. A fifth value throws
     * ArrayIndexOutOfBoundsException, a blank or non-numeric entry throws NumberFormatException,
     * and a shorter list leaves the later slots unchanged.
     */
    private void parserParams(int[] result, String paramKeys) {
        int i = 0;
        int loc = -1;
        int startLoc = 0;

        do {
            loc = paramKeys.indexOf(',', startLoc);
            if (loc == -1) {
                result[i] = Integer.parseInt(paramKeys.substring(startLoc).trim());
                return;
            }
            result[i] = Integer.parseInt(paramKeys.substring(startLoc, loc).trim());
            startLoc = loc + 1;
            i++;
        } while (true);
    }

    /**
     * Chooses artwork for the four tagged children from the exact key-code string. Null or empty
     * gives the gamepad arrow selectors, and each of the two recognised lists gives its own
     * selector set. Matching is literal, so added spaces or any other list leave the backgrounds
     * untouched, and a child that already has a background, for example one set in XML, keeps it.
     */
    private void setDrawable(String keyCodes) {
        View left = findViewWithTag("left");
        View right = findViewWithTag("right");
        View up = findViewWithTag("up");
        View down = findViewWithTag("down");

        if (keyCodes == null || keyCodes.isEmpty()) {
            if (left != null && left.getBackground() == null) {
                left.setBackgroundResource(R.drawable.selector_button_gamepad_left);
            }

            if (right != null && right.getBackground() == null) {
                right.setBackgroundResource(R.drawable.selector_button_gamepad_right);
            }

            if (up != null && up.getBackground() == null) {
                up.setBackgroundResource(R.drawable.selector_button_gamepad_up);
            }

            if (down != null && down.getBackground() == null) {
                down.setBackgroundResource(R.drawable.selector_button_gamepad_down);
            }
        } else if (keyCodes.equals("32,47,29,51")) {
            if (left != null && left.getBackground() == null) {
                left.setBackgroundResource(R.drawable.selector_start_dpad_a);
            }

            if (right != null && right.getBackground() == null) {
                right.setBackgroundResource(R.drawable.selector_start_dpad_d);
            }

            if (up != null && up.getBackground() == null) {
                up.setBackgroundResource(R.drawable.selector_start_dpad_w);
            }

            if (down != null && down.getBackground() == null) {
                down.setBackgroundResource(R.drawable.selector_start_dpad_s);
            }
        } else if (keyCodes.equals("22,20,21,19")) {
            if (left != null && left.getBackground() == null) {
                left.setBackgroundResource(R.drawable.selector_start_dpad_left);
            }

            if (right != null && right.getBackground() == null) {
                right.setBackgroundResource(R.drawable.selector_start_dpad_right);
            }

            if (up != null && up.getBackground() == null) {
                up.setBackgroundResource(R.drawable.selector_start_dpad_up);
            }

            if (down != null && down.getBackground() == null) {
                down.setBackgroundResource(R.drawable.selector_start_dpad_down);
            }
        }
    }

    /**
     * Changes only the child for the given wedge; -1 falls to default and does nothing, so callers
     * can pass lastDownIndex without checking it first.
     */
    private void setState(int dpadIndex, boolean pressed) {
        View left = findViewWithTag("left");
        View right = findViewWithTag("right");
        View up = findViewWithTag("up");
        View down = findViewWithTag("down");

        switch (dpadIndex) {
            case DPAD_RIGHT:
                if (right != null) {
                    right.setPressed(pressed);
                }
                break;
            case DPAD_DOWN:
                if (down != null) {
                    down.setPressed(pressed);
                }
                break;
            case DPAD_LEFT:
                if (left != null) {
                    left.setPressed(pressed);
                }
                break;
            case DPAD_UP:
                if (up != null) {
                    up.setPressed(pressed);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On API 26 and later the amplitude is clamped to 1..255, the range createOneShot accepts for
     * an explicit strength, where 0 would be rejected. Older versions take no amplitude and
     * vibrate for the duration only.
     */
    private void vibrate(long milliseconds, int amplitude) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator)
            context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (amplitude == 0) {
                    amplitude = 1;
                }
                if (amplitude > 255) {
                    amplitude = 255;
                }
                VibrationEffect ve =
                    VibrationEffect.createOneShot(milliseconds, amplitude);
                vibrator.vibrate(ve);
            } else {
                vibrator.vibrate(milliseconds);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The edit delegate sees each event first; when it consumes one, no direction is pressed
        // or reported.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Track the first pointer, then handle it like a move.
                pointId = event.getPointerId(0);
            case MotionEvent.ACTION_MOVE: {
                // While the tracked pointer is missing the held direction stays as it was.
                if (event.findPointerIndex(pointId) == -1) {
                    break;
                }
                int i = judgeKeyCode(event.getX(), event.getY());
                // The old child is released before the new one is pressed; when lastDownIndex is
                // -1 the release does nothing.
                if (i != lastDownIndex) {
                    setState(lastDownIndex, false);
                    setState(i, true);
                }
                // Staying in the same wedge sends nothing, so a held direction produces one press
                // event rather than one per move.
                if (i == lastDownIndex) {
                    break;
                }
                // The old direction's release is sent before the new direction's press, so
                // listeners never see two directions held. Example: sliding from right into down
                // sends a release of RIGHT, then a press of DOWN.
                if (lastDownIndex != -1) {
                    if (keyCodeMode) {
                        if (keyboardEventListener != null) {
                            keyboardEventListener.onKeyboardKey(this, keyCodes[lastDownIndex],
                                0, false);
                        }
                    } else {
                        if (gameControllerEventListener != null) {
                            gameControllerEventListener.onGameControllerButton(this,
                                btnCodes[lastDownIndex], false);
                        }
                    }
                }
                // judgeKeyCode() never returns -1, so this runs on every change of wedge;
                // vibration happens only on a press, never on a release.
                if (i != -1) {
                    if (keyCodeMode) {
                        if (keyboardEventListener != null) {
                            keyboardEventListener.onKeyboardKey(this, keyCodes[i],
                                0, true);
                        }
                    } else {
                        if (gameControllerEventListener != null) {
                            gameControllerEventListener.onGameControllerButton(this,
                                btnCodes[i], true);
                        }
                    }
                    if (elementVibrateOnPress) {
                        vibrate(16, 50);
                    }
                }
                lastDownIndex = i;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases whatever wedge is held and clears lastDownIndex, so the next
                // ACTION_DOWN starts from no direction and sends no stray release.
                setState(lastDownIndex, false);
                if (lastDownIndex != -1) {
                    if (keyCodeMode) {
                        if (keyboardEventListener != null) {
                            keyboardEventListener.onKeyboardKey(this,
                                keyCodes[lastDownIndex], 0, false);
                        }
                    } else {
                        if (gameControllerEventListener != null) {
                            gameControllerEventListener.onGameControllerButton(this,
                                btnCodes[lastDownIndex], false);
                        }
                    }
                }
                lastDownIndex = -1;
                break;
            default:
                break;
        }
        // Every event that reaches this point is consumed, including the skipped ones, so the view
        // keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Gets events only in key-code mode; while it is null, key presses are not reported anywhere.
     */
    public KeyboardEventListener keyboardEventListener = null;

    @Override
    public void setKeyboardEventListener(KeyboardEventListener callback) {
        keyboardEventListener = callback;
    }

    /**
     * Gets button events only while keyCodeMode is false.
     */
    public GameControllerEventListener gameControllerEventListener = null;

    @Override
    public void setGameControllerEventListener(GameControllerEventListener callback) {
        gameControllerEventListener = callback;
    }

    @Override
    public void setAlphaValue(float alpha) {
        // Views tagged as built stay at least half opaque.
        if (getTag(R.id.tag_view_build) != null) {
            // Example: alpha 0 becomes 0.5, alpha 0.4 becomes 0.7, and alpha 1 stays 1.
            alpha = 0.5f + 0.5f * alpha;
            setAlpha(alpha);
        } else {
            setAlpha(alpha);
        }
    }

    @Override
    public void enableVibrate(boolean enabled) {
        this.elementVibrateOnPress = enabled;
    }

    /**
     * Built as a field initializer, which Java runs right after super() and before init(), so
     * every constructor can use it; EDIT_TAG and EDIT_VER are declared earlier and are already
     * set.
     */
    public final LayoutEditableElement editableElementDelegate =
        new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    @Override
    public float getDefaultSize() {
        // A fixed default size, unlike the group element, which asks its delegate.
        return 0.2f;
    }

    /************************* Element properties **************************/
    @Override
    public void applyProperty(String key, String value) {
        // Same steps as the builder's property(): parse in place, switch to keyboard mode, then
        // pick artwork; other keys are ignored.
        if (DPAD_KEY_CODES.equals(key)) {
            parserParams(keyCodes, value);
            keyCodeMode = true;
            setDrawable(value);
        }
    }

    @Override
    public void saveProperties(XmlSerializer xmlSerializer) throws IOException {
        // Only key-code mode writes a tag, so an element in button mode reloads in button mode.
        // All four codes are written in array order with commas and no spaces, which is the form
        // parserParams() and setDrawable() expect, so "22,20,21,19" survives a save and reload
        // unchanged.
        if (keyCodeMode) {
            xmlSerializer.startTag(null, DPAD_KEY_CODES);
            StringBuilder sb = new StringBuilder();
            sb.append(keyCodes[0]).append(',').append(keyCodes[1])
                .append(',').append(keyCodes[2]).append(',').append(keyCodes[3]);
            xmlSerializer.text(sb.toString());
            xmlSerializer.endTag(null,DPAD_KEY_CODES);
        }
    }

    /*******************************************************************/
    /***********************implementation of editableElement***********/
    @Override
    public String getEditId() {
        // This and the edit and size methods below forward straight to the delegate, which
        // supplies the edit id, modified flag, edit state and size limits.
        return editableElementDelegate.getEditId();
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
    public void beginEdit() {
        editableElementDelegate.beginEdit();
    }

    @Override
    public void endEdit() {
        editableElementDelegate.endEdit();
    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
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
    /*************************************************************************/

    /*******************************************************************/
    /***************************selection and drawing*******************/
    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The delegate draws first, so the dpad's children are painted on top of its drawing.
        editableElementDelegate.onDraw(canvas);
        super.dispatchDraw(canvas);
    }
    /*******************************************************************/
}
