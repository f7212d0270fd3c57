/*
 * A game-controller joystick view that reads its drawables, radius percentages, default stick
 * position, axis and two optional button codes from XML style attributes. It then turns the stick
 * callbacks it overrides into axis and button events for one GameControllerEventListener. The axis
 * is also an editable property: the nested builder and applyProperty parse it from a string and
 * pick a stick drawable for 16 or 17, and saveProperties writes it back as a JoystickAxis element.
 * No event is sent until setGameControllerEventListener has supplied a listener.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.GameControllerElement;
import com.tencent.start.uicomponent.common.GameControllerEventListener;
import com.tencent.start.uicomponent.common.JoystickGestureElement;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.StickEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class StartJoystickElement extends JoystickGestureElement implements GameControllerElement {
    public final String EDIT_TAG = "StartJoystickElement";
    public final String EDIT_VER = "1";

    public static final String JOYSTICK_AXIS = "JoystickAxis";

    /**
     * Axis id sent with every movement and with the recentering on release; 16 and 17 are the only
     * values that also swap the stick drawable, and any other parsed value keeps the current one.
     */
    public int axis = 16;
    /**
     * Button codes for the press and staged events; a negative value, such as the default -1,
     * turns that button event off.
     */
    public int pressedKeyCode = -1;
    public int stagedKeyCode = -1;
    public GameControllerEventListener listener = null;

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartJoystickElementBuilder(context);
    }

    public static class StartJoystickElementBuilder extends ElementBuilder {
        public StartJoystickElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.layout_start_joystick_element, null);
        }

        @Override
        public ElementBuilder property(String key, String value) {
            // The view is inflated on the first property call, so later keys land on the same
            // view; the cast below needs the inflated layout's root to be a StartJoystickElement.
            if (element == null) {
                element = obtain(context);
            }
            final StartJoystickElement joystick = (StartJoystickElement) element;
            // Only JoystickAxis is handled and other keys are ignored; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if (key.equals(JOYSTICK_AXIS)) {
                joystick.axis = Integer.parseInt(value);
                if (joystick.axis == 16) {
                    joystick.setElementStickBackground(ContextCompat.getDrawable(context, R.drawable.img_start_joystick_inner_l_normal));
                } else if (joystick.axis == 17) {
                    joystick.setElementStickBackground(ContextCompat.getDrawable(context, R.drawable.img_start_joystick_inner_r_normal));
                }
            }
            return this;
        }
    }

    public StartJoystickElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartJoystickElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartJoystickElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the super constructor and field initializers, so each getFloat, getInt or
     * getBoolean falls back to the field's current value (axis 16, codes -1 or the base class's
     * value) when the attribute is absent. Each drawable is read only when present and gets this
     * view as its callback so it can request redraws.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.StartJoystickElement, defStyleAttr, 0);

        if (typedArray.hasValue(R.styleable.StartJoystickElement_elementJoystickBackground)) {
            elementBackground = typedArray.getDrawable(R.styleable.StartJoystickElement_elementJoystickBackground);
            elementBackground.setCallback(this);
        }

        if (typedArray.hasValue(R.styleable.StartJoystickElement_elementJoystickPressedBackground)) {
            elementPressedBackground =
                    typedArray.getDrawable(R.styleable.StartJoystickElement_elementJoystickPressedBackground);
            elementPressedBackground.setCallback(this);
        }

        if (typedArray.hasValue(R.styleable.StartJoystickElement_elementJoystickStagedBackground)) {
            elementStagedBackground =
                    typedArray.getDrawable(R.styleable.StartJoystickElement_elementJoystickStagedBackground);
            elementStagedBackground.setCallback(this);
        }

        if (typedArray.hasValue(R.styleable.StartJoystickElement_elementJoystickStickBackground)) {
            elementStickBackground =
                    typedArray.getDrawable(R.styleable.StartJoystickElement_elementJoystickStickBackground);
            elementStickBackground.setCallback(this);
        }

        if (typedArray.hasValue(R.styleable.StartJoystickElement_elementJoystickStickPressedBackground)) {
            elementStickPressedBackground = typedArray.getDrawable(
                    R.styleable.StartJoystickElement_elementJoystickStickPressedBackground);
            elementStickPressedBackground.setCallback(this);
        }

        if (typedArray.hasValue(R.styleable.StartJoystickElement_elementJoystickStickStagedBackground)) {
            elementStickStagedBackground =
                    typedArray.getDrawable(R.styleable.StartJoystickElement_elementJoystickStickStagedBackground);
            elementStickStagedBackground.setCallback(this);
        }

        backMovable = typedArray.getBoolean(R.styleable.StartJoystickElement_elementJoystickBackgroundMovable, backMovable);
        backRadiusPercent = typedArray.getFloat(R.styleable.StartJoystickElement_elementJoystickBackgroundRadiusPercent, backRadiusPercent);
        deadRadiusPercent = typedArray.getFloat(R.styleable.StartJoystickElement_elementJoystickDeadRadiusPercent, deadRadiusPercent);
        stickRadiusPercent = typedArray.getFloat(R.styleable.StartJoystickElement_elementJoystickStickRadiusPercent, stickRadiusPercent);
        stagedRadiusPercent = typedArray.getFloat(R.styleable.StartJoystickElement_elementJoystickStagedRadiusPercent, stagedRadiusPercent);
        defaultStickRelativeX = typedArray.getFloat(R.styleable.StartJoystickElement_elementJoystickDefaultStickRelativeX, defaultStickRelativeX);
        defaultStickRelativeY = typedArray.getFloat(R.styleable.StartJoystickElement_elementJoystickDefaultStickRelativeY, defaultStickRelativeY);
        pressedKeyCode = typedArray.getInt(R.styleable.StartJoystickElement_elementJoystickStickPressedBtnCode, pressedKeyCode);
        axis = typedArray.getInt(R.styleable.StartJoystickElement_elementJoystickStickAxis, axis);
        stagedKeyCode = typedArray.getInt(R.styleable.StartJoystickElement_elementJoystickStickStagedBtnCode, stagedKeyCode);

        // The delegates are made after the style reads; the stick delegate gets backBounds and
        // layoutBound, and both then load their own values from the same attrs and defStyleAttr.
        layoutEditableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        stickEditableElementDelegate = new StickEditableElement(this, backBounds, layoutBound, EDIT_TAG, EDIT_VER);
        layoutEditableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
        stickEditableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);

        typedArray.recycle();
    }

    @Override
    public void applyProperty(String key, String value) {
        // Same parse and drawable choice as the builder's property, applied to the live view, with
        // the drawable resolved from this view's own context.
        if (JOYSTICK_AXIS.equals(key)) {
            axis = Integer.parseInt(value);
            if (axis == 16) {
                setElementStickBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_start_joystick_inner_l_normal));
            } else if (axis == 17) {
                setElementStickBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_start_joystick_inner_r_normal));
            }
        }
    }

    @Override
    public void onStickDown() {
        // Sends only the press; the matching release is sent from onStickUp.
        if (listener != null && pressedKeyCode >= 0) {
            listener.onGameControllerButton(this, pressedKeyCode, true);
        }
    }

    @Override
    public void onStickMove(int direction, double angle, int power, float stickX, float stickY) {
        if (listener != null) {
            // Each coordinate passes through absLimit and is then divided by power, giving a value
            // relative to power; for example, a limited stickX of 40 with power 80 is reported as
            // 0.5.
            float limit = power;
            listener.onGameControllerAxis(this, axis, absLimit(stickX, limit) / limit, absLimit(stickY, limit) / limit);
        }
    }

    @Override
    public void onStickStaged(boolean pressed) {
        // Unlike the press button, the staged state is forwarded both ways through this one
        // callback, with pressed passed through as it is.
        if (listener != null && stagedKeyCode >= 0) {
            listener.onGameControllerButton(this, stagedKeyCode, pressed);
        }
    }

    @Override
    public void onStickUp() {
        // The axis is recentered to (0, 0) before the press button is released, so a receiver sees
        // the stick at rest first.
        if (listener != null) {
            listener.onGameControllerAxis(this, axis, 0, 0);
        }

        if (listener != null && pressedKeyCode >= 0) {
            listener.onGameControllerButton(this, pressedKeyCode, false);
        }
    }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {
        // Writes only the axis, as a JoystickAxis element with no namespace holding the decimal
        // number; this is the text the builder and applyProperty parse back.
        serializer.startTag(null, JOYSTICK_AXIS);
        serializer.text(String.valueOf(axis));
        serializer.endTag(null, JOYSTICK_AXIS);
    }

    @Override
    public void setGameControllerEventListener(GameControllerEventListener listener) {
        // Holds a single listener; a new call replaces the old one, and null stops all events.
        this.listener = listener;
    }
}
