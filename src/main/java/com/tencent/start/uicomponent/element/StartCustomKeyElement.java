/*
 * A game-control button that turns touches into custom key events for a CustomKeyEventListener,
 * and that a layout editor can also move, resize and save. Each touch goes first to the
 * LayoutEditableElement delegate. Only when the delegate declines it does the key logic run,
 * either as a momentary click or as a latching toggle. Key type, key code and the reset flag come
 * from XML attributes at construction. Later they can come from editor properties through
 * applyProperty or the builder, which also pick a background from backgroundMap. saveProperties
 * writes the same two property names back out, so a saved layout can be applied again.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.CustomKeyElement;
import com.tencent.start.uicomponent.common.CustomKeyEventListener;
import com.tencent.start.uicomponent.common.LayoutChangeAware;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Most editing, sizing and persistence calls go unchanged to editableElementDelegate; the class
 * itself holds only the key state, touch handling and alpha mapping.
 */
public class StartCustomKeyElement extends AppCompatButton implements CustomKeyElement,
        AlphaElement, EditableElement, SizeEditableElement, LayoutChangeAware {

    public static final int KEY_SIGNAL_MOUSE_R = 0; //右键
    public static final int KEY_CLICK = 1;
    public static final int KEY_TOGGLE = 2;
    /**
     * KEY_SHOW_KEYBOARD shares the value 2 with KEY_TOGGLE, and KEY_ZOOM shares 1 with KEY_CLICK.
     * The first pair are key codes looked up in backgroundMap, while the second pair are values of
     * elementKeyType, and no comparison here mixes the two.
     */
    public static final int KEY_SHOW_KEYBOARD = 2; //显示键盘
    @Deprecated
    public static final int KEY_ZOOM = 1;
    public static final int KEY_SIGNAL_MOUSE_SCROLL = 3; //滚轮
    public static final int KEY_SWITCH_WINDOW = 4; //切换窗口
    public static final int KEY_SHOW_DESKTOP = 5; //显示桌面
    public static final int KEY_L_JOYSTICK_LEFT = 10;
    public static final int KEY_L_JOYSTICK_RIGHT = 11;
    public static final int KEY_USER_DEFINE = 999; //自定义按键

    public static final String CUSTOM_KEY_TYPE = "customKeyType";
    public static final String CUSTOM_KEY_CODE = "customKeyCode";

    /**
     * Maps a key code to a background selector drawable and is shared by every instance. Callers
     * read it with a -1 fallback, so a code without an entry, such as KEY_L_JOYSTICK_LEFT (10),
     * keeps the current background.
     */
    public static final SparseIntArray backgroundMap = new SparseIntArray();

    static {
        backgroundMap.put(KEY_ZOOM, R.drawable.selector_start_zoom);
        backgroundMap.put(KEY_SHOW_KEYBOARD, R.drawable.selector_start_show_keyboard);
        backgroundMap.put(KEY_SIGNAL_MOUSE_SCROLL, R.drawable.selector_start_mouse_scroll);
        backgroundMap.put(KEY_SWITCH_WINDOW, R.drawable.selector_start_switch_window);
        backgroundMap.put(KEY_SHOW_DESKTOP, R.drawable.selector_start_show_desktop);
    }

    /**
     * Handed to the delegate as this element's tag name and version for saved edits.
     */
    public final String EDIT_TAG = "StartCustomKeyElement";
    public final String EDIT_VER = "1";

    public final LayoutEditableElement editableElementDelegate;

    /**
     * Stays 0 when no customKeyCode attribute is given, because init assigns it only when the
     * attribute is present.
     */
    public int elementKeyCode; // 键值
    public int elementKeyType = KEY_CLICK; // 按键类型
    /**
     * When true, hiding this view releases a latched toggle (see onVisibilityChanged).
     */
    public boolean elementResetWhenInvisible = false;

    public CustomKeyEventListener listener = null;

    public StartCustomKeyElement(Context context) {
        super(context);
        // The delegate must exist before init runs, because init calls loadFromAttributes on it.
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, null, 0);
    }

    public StartCustomKeyElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, attrs, 0);
    }

    public StartCustomKeyElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, attrs, defStyleAttr);
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartCustomKeyElementBuilder(context);
    }

    /**
     * Each value is read only if its attribute is present, so the field defaults (type KEY_CLICK,
     * code 0, reset false) survive otherwise. Unlike applyProperty, this step chooses no
     * background from backgroundMap.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.StartCustomKeyElement, defStyleAttr, 0);

        if (typedArray.hasValue(R.styleable.StartCustomKeyElement_customKeyType)) {
            elementKeyType = typedArray.getInt(
                    R.styleable.StartCustomKeyElement_customKeyType, elementKeyType);
        }

        if (typedArray.hasValue(R.styleable.StartCustomKeyElement_customKeyCode)) {
            elementKeyCode = typedArray.getInt(R.styleable.StartCustomKeyElement_customKeyCode, -1);
        }

        if (typedArray.hasValue(R.styleable.StartCustomKeyElement_customResetWhenInvisible)) {
            elementResetWhenInvisible = typedArray.getBoolean(
                    R.styleable.StartCustomKeyElement_customResetWhenInvisible, elementResetWhenInvisible);
        }

        editableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
        // Recycling comes after every read from typedArray, since a recycled TypedArray must not
        // be read again.
        typedArray.recycle();
    }

    public static class StartCustomKeyElementBuilder extends ElementBuilder {

        public StartCustomKeyElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            return new StartCustomKeyElement(context);
        }

        @Override
        public ElementBuilder property(String key, String value) {
            // The element is created on the first property call, so property calls can be chained
            // without calling obtain first.
            if (element == null) {
                element = obtain(context);
            }
            StartCustomKeyElement keyElement = (StartCustomKeyElement) element;
            // Both values go through Integer.parseInt, which throws NumberFormatException on
            // non-numeric text; unrecognised keys are ignored.
            switch (key) {
                case CUSTOM_KEY_TYPE:
                    keyElement.elementKeyType = Integer.parseInt(value);
                    break;
                case CUSTOM_KEY_CODE:
                    keyElement.elementKeyCode = Integer.parseInt(value);
                    int resource = backgroundMap.get(keyElement.elementKeyCode, -1);
                    // Only a positive resource id is applied, so the -1 miss value leaves the
                    // background as it is. For example, code 3 sets the mouse-scroll selector,
                    // while code 999 changes nothing.
                    if (resource > 0) {
                        keyElement.setBackgroundResource(resource);
                    }
                    break;
            }
            return this;
        }
    }

    @Override
    public boolean applyEdit(XmlPullParser parser) {
        return editableElementDelegate.applyEdit(parser);
    }

    /**
     * Follows the same parsing and background rule as the builder's property method, but on this
     * existing view.
     */
    @Override
    public void applyProperty(String key, String value) {
        if (CUSTOM_KEY_TYPE.equals(key)) {
            elementKeyType = Integer.parseInt(value);
        } else if (CUSTOM_KEY_CODE.equals(key)) {
            elementKeyCode = Integer.parseInt(value);
            int res = backgroundMap.get(elementKeyCode, -1);
            if (res > 0) {
                setBackgroundResource(res);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Edit gestures claimed by the delegate take priority over key handling, and invalidate
        // repaints so the delegate's drawing shows the change.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        int action = event.getActionMasked();
        // A click key reports pressed on DOWN and released on UP or CANCEL, so even a cancelled
        // gesture sends the listener its release.
        if (elementKeyType == KEY_CLICK) {
            if (action == MotionEvent.ACTION_DOWN) {
                setPressed(true);
                if (listener != null) {
                    listener.onCustomKey(this, getElementKeyCode(), true);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                if (listener != null) {
                    listener.onCustomKey(this, getElementKeyCode(), false);
                }
            }
            // performClick runs only on a real UP, so a cancelled gesture does not count as a
            // click.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        } else if (elementKeyType == KEY_TOGGLE) {
            if (action == MotionEvent.ACTION_DOWN) {
                setPressed(true);
            } else if (action == MotionEvent.ACTION_UP) {
                setPressed(false);
                // The toggle flips only on UP: the first tap selects and reports true, and the
                // next tap reports false. CANCEL just clears the pressed look and notifies nobody.
                boolean result = !isSelected();
                setSelected(result);
                if (listener != null) {
                    listener.onCustomKey(this, getElementKeyCode(), result);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
            }
        }
        // Returning true for every event, including those of other key types, keeps the rest of
        // the gesture coming to this view.
        return true;
    }

    /**
     * Releases a latched toggle and reports false, so the listener sees a release for the key it
     * last saw held. Click keys and unselected toggles are left alone.
     */
    private void toggleReset() {
        if (elementKeyType == KEY_TOGGLE && isSelected()) {
            setPressed(false);
            setSelected(false);
            if (listener != null) {
                listener.onCustomKey(this, this.getElementKeyCode(), false);
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The delegate draws first, so the button's own background and text are painted over its
        // output.
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {
        // The tag names equal the keys that applyProperty accepts, so saved values can be passed
        // back through it.
        serializer.startTag(null, CUSTOM_KEY_TYPE);
        serializer.text(String.valueOf(elementKeyType));
        serializer.endTag(null, CUSTOM_KEY_TYPE);

        serializer.startTag(null, CUSTOM_KEY_CODE);
        serializer.text(String.valueOf(elementKeyCode));
        serializer.endTag(null, CUSTOM_KEY_CODE);
    }

    public int getElementKeyCode() {
        return elementKeyCode;
    }

    public void setElementKeyCode(int elementKeyCode) {
        this.elementKeyCode = elementKeyCode;
    }

    @Override
    public void setCustomKeyEventListener(CustomKeyEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE or GONE trigger the reset, and only when elementResetWhenInvisible is
        // set; becoming VISIBLE does nothing.
        if (elementResetWhenInvisible && (visibility == View.INVISIBLE || visibility == View.GONE)) {
            toggleReset();
        }
    }

    @Override
    public void onLayoutHide() {
        // Runs when the layout hides and releases a latched toggle whatever
        // elementResetWhenInvisible says.
        toggleReset();
    }

    @Override
    public void onLayoutShow() {
        // do nothing
    }

    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
    }

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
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
    public boolean saveEdit(XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
    }

    @Override
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }

    @Override
    public void setAlphaValue(float alpha) {
        // With the tag_view_build tag set, alpha 0..1 maps to 0.5..1, so the element stays at
        // least half visible: 0 gives 0.5 and 0.4 gives 0.7. Without the tag, the value is used as
        // given.
        if (getTag(R.id.tag_view_build) != null) {
            setAlpha(0.5f + alpha * 0.5f);
        } else {
            setAlpha(alpha);
        }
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
}
