/*
 * Turns a joystick drag into eight-way directional input made from four keys, where diagonals hold
 * two adjacent keys at once. JoystickGestureElement reports the drag angle to onStickMove.
 * calculateQuadrant maps that angle through quadrantMapping to a direction from 0 to 7, and
 * keyFlags for that direction picks which of the four slots are held. Each slot is reported to the
 * listener as a key code or as a hotkey index, depending on keyCodeMode. lastQuadrant holds the
 * current direction between callbacks, so only keys whose state changed are reported, and
 * onStickUp releases what is still held. Key codes come from styled attributes or from editor
 * properties, and saveProperties writes them back in the same comma-separated form.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.JoystickGestureElement;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.StickEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class StartArrow8Element extends JoystickGestureElement {

    /**
     * Callbacks for key transitions. Each press is reported once when its slot becomes held and
     * released once when it stops.
     */
    public interface StartArrow8EventListener {
        public void onArrow8Key(StartArrow8Element view, int keyCode, boolean isPressed);

        /**
         * Fired from onStickStaged with the staged flag passed through unchanged.
         */
        public void onArrow8Staged(StartArrow8Element view, boolean isStaged);

        /**
         * Used instead of onArrow8Key when keyCodeMode is false, passing the hotkeyIndex entry of
         * the slot.
         */
        public void onArrow8HotkeyIndex(StartArrow8Element view, int hotkeyIndex, boolean isPressed);
    }

    /**
     * Property name shared by the builder, applyProperty and saveProperties, so saved XML can be
     * read back by property().
     */
    public static final String ARROW8_KEY_CODES = "arrow8KeyCodes";

    /**
     * Also serves as the log tag in calculateQuadrant and as the tag handed to both editing
     * delegates.
     */
    public final String EDIT_TAG = "StartArrow8Element";
    public final String EDIT_VER = "1";

    /**
     * Each entry covers one equal slice of the circle, counted from 0 degrees. With 16 entries,
     * the slices at both ends (0 to 22.5 and 337.5 to 360) map to direction 0, so each direction
     * spans 45 degrees centred on its axis. Every value must lie in 0..7, because it indexes
     * keyFlags and states[value + 1].
     */
    public int[] quadrantMapping = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 0};

    /**
     * Chooses between keyCodes and hotkeyIndex when reporting. init sets it false whenever hotkey
     * indexes are given as an attribute, even if key codes are given too.
     */
    public boolean keyCodeMode = true;
    /**
     * Slot order matches the keyFlags columns and the state attributes in states: right, down,
     * left, up.
     */
    public final int[] keyCodes = {22, 20, 21, 19};
    public final int[] hotkeyIndex = {-1, -1, -1, -1};

    /**
     * A negative value means onStickStaged sends no key event, only the staged callback.
     */
    public int stagedKeyCode = -1;
    /**
     * Holds -1 while no direction is held. It is only updated when a listener is set.
     */
    public int lastQuadrant = -1;
    /**
     * Row d lists the held slots for direction d. For example, row 1 {1,1,0,0} holds slots 0 and 1
     * together, and row 7 {1,0,0,1} holds slots 0 and 3.
     */
    public final byte[][] keyFlags = {{1, 0, 0, 0}, {1, 1, 0, 0}, {0, 1, 0, 0}, {0, 1, 1, 0},
            {0, 0, 1, 0}, {0, 0, 1, 1}, {0, 0, 0, 1}, {1, 0, 0, 1}};

    /**
     * Row 0 clears every pressed state and is used on release. Row d + 1 matches direction d, so
     * direction 7 sets right and up pressed, in line with keyFlags[7].
     */
    public final int[][] states = new int[][]{
            {-R.attr.state_right_pressed, -R.attr.state_down_pressed, -R.attr.state_left_pressed, -R.attr.state_up_pressed},
            {R.attr.state_right_pressed, -R.attr.state_down_pressed, -R.attr.state_left_pressed, -R.attr.state_up_pressed},
            {R.attr.state_right_pressed, R.attr.state_down_pressed, -R.attr.state_left_pressed, -R.attr.state_up_pressed},
            {-R.attr.state_right_pressed, R.attr.state_down_pressed, -R.attr.state_left_pressed, -R.attr.state_up_pressed},
            {-R.attr.state_right_pressed, R.attr.state_down_pressed, R.attr.state_left_pressed, -R.attr.state_up_pressed},
            {-R.attr.state_right_pressed, -R.attr.state_down_pressed, R.attr.state_left_pressed, -R.attr.state_up_pressed},
            {-R.attr.state_right_pressed, -R.attr.state_down_pressed, R.attr.state_left_pressed, R.attr.state_up_pressed},
            {-R.attr.state_right_pressed, -R.attr.state_down_pressed, -R.attr.state_left_pressed, R.attr.state_up_pressed},
            {R.attr.state_right_pressed, -R.attr.state_down_pressed, -R.attr.state_left_pressed, R.attr.state_up_pressed}};

    private int calculateQuadrant(double radian) {
        // Slice width in degrees. With a 16-entry mapping it is 22.5.
        float angle = 360.f / Float.valueOf(quadrantMapping.length);

        float degree = (float) Math.toDegrees(radian);
        // Shifts negative angles into 0..360, so -90 becomes 270.
        degree = (degree < 0) ? (360 + degree) : degree;

        // Bins are 360 / length degrees wide, which is 22.5 for the default 16 entries, so 100
        // degrees gives index 4 and direction 2. The modulo keeps index below the mapping
        // length when rounding lands on 360.
        int index = (int) (degree / angle) % quadrantMapping.length;
        int quadrant = quadrantMapping[index];
        StartLog.d(EDIT_TAG, "angle: " + Math.toDegrees(radian) + " degree: " + degree + " index: " + index + " quadrant: " + quadrant);
        return quadrant;
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartArrow8ElementBuilder(context);
    }
    /**
     * Creates the element for the layout editor and applies saved properties to it.
     */
    public static class StartArrow8ElementBuilder extends ElementBuilder {
        public StartArrow8ElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            // The inflated layout's root is cast to StartArrow8Element in property(), so it must
            // be of that type.
            return LayoutInflater.from(context).inflate(R.layout.layout_start_arrow8_element, null);
        }

        @Override
        public ElementBuilder property(String name, String value) {
            // The element is inflated the first time any property is applied, and later calls
            // reuse it.
            if (element == null) {
                element = obtain(context);
            }

            StartArrow8Element arrow8Element = (StartArrow8Element) element;
            if (name.equals(ARROW8_KEY_CODES)) {
                arrow8Element.parserParams(arrow8Element.keyCodes, value);
                arrow8Element.keyCodeMode = true;

                // Only these two exact key-code strings switch the outer background. Any other
                // value keeps the current background.
                if (value.equals("32,47,29,51")) {
                    arrow8Element.setElementBackground(ContextCompat.getDrawable(context, R.drawable.img_start_arrow8_wasd_outer_normal));
                } else if (value.equals("22,20,21,19")) {
                    arrow8Element.setElementBackground(ContextCompat.getDrawable(context, R.drawable.img_start_arrow8_udlr_outer_normal));
                }
            }

            return this;
        }
    }

    public StartArrow8EventListener listener = null;

    public StartArrow8Element(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartArrow8Element(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartArrow8Element(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attributes not present fall back to the current field values, so the field initialisers
        // act as defaults.
        final TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.StartArrow8Element, defStyle, 0);

        backMovable = typeArray.getBoolean(R.styleable.StartArrow8Element_arrow8BackgroundMovable, backMovable);
        backRadiusPercent = typeArray.getFloat(R.styleable.StartArrow8Element_arrow8BackgroundRadiusPercent, backRadiusPercent);

        defaultStickRelativeX = typeArray.getFloat(R.styleable.StartArrow8Element_arrow8DefaultStickRelativeX, defaultStickRelativeX);
        defaultStickRelativeY = typeArray.getFloat(R.styleable.StartArrow8Element_arrow8DefaultStickRelativeY, defaultStickRelativeY);

        if (typeArray.hasValue(R.styleable.StartArrow8Element_arrow8Background)) {
            elementBackground = typeArray.getDrawable(R.styleable.StartArrow8Element_arrow8Background);
            elementBackground.setCallback(this);
        }

        if (typeArray.hasValue(R.styleable.StartArrow8Element_arrow8StateBackground)) {
            elementStateBackground = (StateListDrawable) typeArray.getDrawable(R.styleable.StartArrow8Element_arrow8StateBackground);
            elementStateBackground.setCallback(this);
        }

        if (typeArray.hasValue(R.styleable.StartArrow8Element_arrow8PressedBackground)) {
            elementPressedBackground = typeArray.getDrawable(R.styleable.StartArrow8Element_arrow8PressedBackground);
            elementPressedBackground.setCallback(this);
        }

        if (typeArray.hasValue(R.styleable.StartArrow8Element_arrow8StagedBackground)) {
            elementStagedBackground = typeArray.getDrawable(R.styleable.StartArrow8Element_arrow8StagedBackground);
            elementStagedBackground.setCallback(this);
        }

        if (typeArray.hasValue(R.styleable.StartArrow8Element_arrow8StickBackground)) {
            elementStickBackground = typeArray.getDrawable(R.styleable.StartArrow8Element_arrow8StickBackground);
            elementStickBackground.setCallback(this);
        }

        if (typeArray.hasValue(R.styleable.StartArrow8Element_arrow8StickPressedBackground)) {
            elementStickPressedBackground = typeArray.getDrawable(R.styleable.StartArrow8Element_arrow8StickPressedBackground);
            elementStickPressedBackground.setCallback(this);
        }

        if (typeArray.hasValue(R.styleable.StartArrow8Element_arrow8StickStagedBackground)) {
            elementStickStagedBackground = typeArray.getDrawable(R.styleable.StartArrow8Element_arrow8StickStagedBackground);
            elementStickStagedBackground.setCallback(this);
        }

        deadRadiusPercent = typeArray.getFloat(R.styleable.StartArrow8Element_arrow8DeadRadiusPercent, deadRadiusPercent);
        stickRadiusPercent = typeArray.getFloat(R.styleable.StartArrow8Element_arrow8StickRadiusPercent, stickRadiusPercent);
        stagedRadiusPercent = typeArray.getFloat(R.styleable.StartArrow8Element_arrow8StagedRadiusPercent, stagedRadiusPercent);

        // A custom mapping replaces the default array. Its length changes the slice width, so 8
        // entries give 45-degree slices starting at 0 degrees.
        String mapping = typeArray.getString(R.styleable.StartArrow8Element_arrow8QuadrantMapping);
        if (mapping != null) {
            String[] mappingArray = mapping.split(",");
            quadrantMapping = new int[mappingArray.length];
            for (int i = 0; i < mappingArray.length; i++) {
                quadrantMapping[i] = Integer.parseInt(mappingArray[i].trim());
            }
        }

        String keys = typeArray.getString(R.styleable.StartArrow8Element_arrow8KeyCodes);
        if (keys != null) {
            // Values are written over the defaults in order, so a shorter list leaves the
            // remaining slots unchanged.
            parserParams(keyCodes, keys);
            keyCodeMode = true;
        }

        String indexes = typeArray.getString(R.styleable.StartArrow8Element_arrow8HotkeyIndexes);
        // Read after key codes, so when both attributes are present hotkey mode wins.
        if (indexes != null) {
            parserParams(hotkeyIndex, indexes);
            keyCodeMode = false;
        }

        stagedKeyCode = typeArray.getInt(R.styleable.StartArrow8Element_arrow8StagedKeyCode, stagedKeyCode);

        layoutEditableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        // Created after the attribute reads, and then loads its own attributes from the same set.
        stickEditableElementDelegate = new StickEditableElement(this, backBounds, layoutBound, EDIT_TAG, EDIT_VER);

        layoutEditableElementDelegate.loadFromAttributes(context, attrs, defStyle);
        stickEditableElementDelegate.loadFromAttributes(context, attrs, defStyle);

        // Recycled last, after all reads from typeArray.
        typeArray.recycle();
    }

    /**
     * Splits values on commas and writes each trimmed integer into params from index 0.
     * "32,47,29,51" fills all four slots. More than params.length values throws
     * ArrayIndexOutOfBoundsException, and an empty or non-numeric piece throws
     * NumberFormatException.
     */
    private void parserParams(int[] params, String values) {
        int startIndex = 0;
        int endIndex = -1;

        int index = 0;
        while ((endIndex = values.indexOf(',', startIndex)) != -1) {
            String value = values.substring(startIndex, endIndex);
            params[index] = Integer.parseInt(value.trim());

            index++;
            startIndex = endIndex + 1;
        }

        // The text after the last comma, or the whole string when there is no comma, fills the
        // final slot.
        String value = values.substring(startIndex);
        params[index] = Integer.parseInt(value.trim());
    }

    public void setEventListener(StartArrow8EventListener listener) {
        this.listener = listener;
    }

    //--------------------------------------------------------------------------
    // INFO: 编辑状态属性修改
    //--------------------------------------------------------------------------

    @Override
    public void applyProperty(String name, String value) {
        // Applies the same key-code and background rules as StartArrow8ElementBuilder.property,
        // for edits made on a live element.
        if (ARROW8_KEY_CODES.equals(name)) {
            parserParams(keyCodes, value);
            keyCodeMode = true;

            if (value.equals("32,47,29,51")) {
                this.setElementBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_start_arrow8_wasd_outer_normal));
            } else if (value.equals("22,20,21,19")) {
                this.setElementBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_start_arrow8_udlr_outer_normal));
            }
        }

        // TODO: 需要支持修改 hotkeyIndex
    }

    public int[] getHotkeyIndex() {
        return hotkeyIndex;
    }

    public int[] getKeyCode() {
        return keyCodes;
    }

    /**
     * Returns null when no direction is held, otherwise the row of held slots for lastQuadrant.
     */
    public byte[] getKeyFlag() {
        return lastQuadrant != -1 ? keyFlags[lastQuadrant] : null;
    }

    public boolean isKeyCodeMode() {
        return keyCodeMode;
    }

    @Override
    public void onStickDown() {
    }

    @Override
    public void onStickMove(int id, double radian, int distance, float percent, float decay) {
        int quadrant = calculateQuadrant(radian);
        if (listener != null) {
            // First direction after the stick goes down: presses every slot held by that
            // direction. A diagonal sends two presses.
            if (lastQuadrant == -1) {
                byte[] downKeyFlags = keyFlags[quadrant];

                for (int i = 0; i < 4; i++) {
                    if (downKeyFlags[i] == 1) {
                        if (keyCodeMode) {
                            listener.onArrow8Key(this, keyCodes[i], true);
                        } else {
                            listener.onArrow8HotkeyIndex(this, hotkeyIndex[i], true);
                        }
                    }
                }

                lastQuadrant = quadrant;
            } else if (quadrant != lastQuadrant) {
                byte[] upKeyFlags = keyFlags[lastQuadrant];
                byte[] downKeyFlags = keyFlags[quadrant];

                for (int i = 0; i < 4; i++) {
                    if (upKeyFlags[i] != downKeyFlags[i]) {
                        if (keyCodeMode) {
                            listener.onArrow8Key(this, keyCodes[i], downKeyFlags[i] == 1);
                        } else {
                            listener.onArrow8HotkeyIndex(this, hotkeyIndex[i], downKeyFlags[i] == 1);
                        }
                    }
                }

                lastQuadrant = quadrant;
            }
        }

        if (elementStateBackground != null) {
            // Offset by one because row 0 is the released state. The state is updated on every
            // move, whether or not a listener is set.
            elementStateBackground.setState(states[quadrant+1]);
            invalidate();
        }
    }

    @Override
    public void onStickUp() {
        if (listener != null) {
            if (lastQuadrant != -1) {
                // Releases every slot still held, so each earlier press gets a matching release.
                byte[] keyFlag = keyFlags[lastQuadrant];

                for (int i = 0; i < 4; i++) {
                    if (keyFlag[i] == 1) {
                        if (keyCodeMode) {
                            listener.onArrow8Key(this, keyCodes[i], false);
                        } else {
                            listener.onArrow8HotkeyIndex(this, hotkeyIndex[i], false);
                        }
                    }
                }

                lastQuadrant = -1;
            }
        }

        if (elementStateBackground != null) {
            // Resets the drawable to the all-released row.
            elementStateBackground.setState(states[0]);
            invalidate();
        }
    }

    @Override
    public void onStickStaged(boolean isStagedOn) {
        if (listener != null) {
            listener.onArrow8Staged(this, isStagedOn);

            // The staged key is pressed when staging turns on and released when it turns off,
            // through the same key callback as the directions.
            if (stagedKeyCode >= 0) {
                listener.onArrow8Key(this, stagedKeyCode, isStagedOn);
            }
        }
    }

    //--------------------------------------------------------------------------
    // INFO：ArrowElement 自身参数初始化与编辑
    //--------------------------------------------------------------------------

    /// 保存 ArrowElement 自身参数到 XML 中
    @Override
    public void saveProperties(XmlSerializer xmlSerializer) throws IOException {
        xmlSerializer.startTag(null, ARROW8_KEY_CODES);
        // Writes all four slots as comma-separated text, the format parserParams reads back.
        xmlSerializer.text(keyCodes[0] + "," + keyCodes[1] + "," + keyCodes[2] + "," + keyCodes[3]);
        xmlSerializer.endTag(null, ARROW8_KEY_CODES);
    }

}
