/*
 * A FrameLayout that lets the user choose between touch and mouse input mode. It inflates one of
 * several button layouts, keeps the chosen mode in isMouseMode, and reports each change to a
 * listener that may reject it. Styled attributes set the layout direction, an optional custom
 * layout, the button backgrounds and the starting mode. init inflates the buttons through
 * setupLayout, then posts a runnable that lets the listener confirm the starting mode after
 * construction has finished. Edit-mode behaviour (selection, touch handling, drawing, XML save and
 * load, sizing) is forwarded to a LayoutEditableElement delegate, while the layout direction is
 * stored as an extra property through saveProperties and applyProperty.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 云游戏按键模式开关
 */
public class StartModeSwitchElement extends FrameLayout implements EditableElement, AlphaElement,
    View.OnClickListener, SizeEditableElement {

    /**
     * EDIT_TAG and EDIT_VER are passed to the delegate in every constructor, and EDIT_TAG also
     * serves as the log tag.
     */
    public final String EDIT_TAG = "StartModeSwitchElement";
    public final String EDIT_VER = "1";

    /**
     * Applied to the ConstraintLayout params in applyProperty, for the vertical and horizontal
     * layouts only; the single and custom layouts keep whatever ratio they already had.
     */
    public final String DIMENSION_RATIO_VERTICAL = "41:80"; // 2:3.91
    public final String DIMENSION_RATIO_HORIZONTAL = "80:47"; // 1.7:1

    /**
     * Values for layoutDirection that setupLayout maps to built-in layouts; LAYOUT_CUSTOM, or any
     * other value, inflates layoutId only when layoutId is not -1.
     */
    public static final int LAYOUT_VERTICAL = 0;
    public static final int LAYOUT_HORIZONTAL = 1;
    public static final int LAYOUT_SINGLE = 2;
    public static final int LAYOUT_CUSTOM = 3;

    /**
     * Element name written by saveProperties and matched by both applyProperty and the builder's
     * property method.
     */
    public static final String SWITCH_LAYOUT_DIRECTION = "switchLayoutDirection";

    public final LayoutEditableElement editableElementDelegate;

    public int layoutDirection = LAYOUT_VERTICAL;
    /**
     * -1 means no custom layout resource, so a direction outside the three built-in ones inflates
     * nothing and leaves all three button fields null.
     */
    public int layoutId = -1;

    /**
     * True means mouse mode; whenever the listener rejects a switch, it is forced back to false
     * (touch mode).
     */
    public boolean isMouseMode = false;

    /**
     * Looked up again on every setupLayout call, and null when the inflated layout lacks that id;
     * the touch/mouse pair is driven only when both of its buttons exist.
     */
    public Button btnTouchMode = null;
    public Button btnMouseMode = null;
    public Button btnSwitchMode = null;

    public StartModeSwitchEventListener listener = null;

    /**
     * Optional styled-attribute overrides that setupLayout reapplies after every re-inflation, so
     * they survive a change of direction.
     */
    public Drawable switchTitleBackground;
    public Drawable switchTouchModeBackground;
    public Drawable switchMouseModeBackground;
    public Drawable switchSwitchModeBackground;

    public interface StartModeSwitchEventListener {

        /**
         * Returning false rejects the given mode, and the element then falls back to touch mode;
         * userInitiate is true for clicks and false for the deferred check posted by init.
         */
        boolean onModeSwitch(StartModeSwitchElement view, boolean mouseMode, boolean userInitiate);
    }

    public static class StartModeSwitchElementBuilder extends ElementBuilder {
        public StartModeSwitchElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            return new StartModeSwitchElement(context);
        }

        /**
         * Creates the element on the first property call. Only switchLayoutDirection is handled,
         * and Integer.parseInt throws on non-numeric text. Unlike applyProperty, this path neither
         * restores the button selection nor changes the dimension ratio.
         */
        @Override
        public ElementBuilder property(String name, String value) {
            if (element == null) {
                element = obtain(context);
            }
            StartModeSwitchElement elem = (StartModeSwitchElement) element;
            if (name.equals(StartModeSwitchElement.SWITCH_LAYOUT_DIRECTION)) {
                elem.layoutDirection = Integer.parseInt(value);
                elem.setupLayout();
            }

            return this;
        }
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartModeSwitchElement.StartModeSwitchElementBuilder(context);
    }

    public StartModeSwitchElement(Context context) {
        super(context);
        // The delegate must exist before init runs, because init ends by calling
        // loadFromAttributes on it.
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, null, 0);
    }

    public StartModeSwitchElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, attrs, 0);
    }

    public StartModeSwitchElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Each field keeps its default unless the matching attribute has a value; the array is
        // recycled only at the end of init.
        final TypedArray attributesArray = getContext().obtainStyledAttributes(attrs,
            R.styleable.StartModeSwitchElement, defStyleAttr, 0);

        if (attributesArray.hasValue(R.styleable.StartModeSwitchElement_switchLayoutDirection)) {
            layoutDirection = attributesArray.getInt(
                R.styleable.StartModeSwitchElement_switchLayoutDirection, layoutDirection);
        }

        if (attributesArray.hasValue(R.styleable.StartModeSwitchElement_switchLayoutCustom)) {
            layoutId = attributesArray.getResourceId(
                R.styleable.StartModeSwitchElement_switchLayoutCustom, layoutId);
        }

        if (attributesArray.hasValue(R.styleable.StartModeSwitchElement_switchTitleBackground)) {
            switchTitleBackground = attributesArray.getDrawable(
                R.styleable.StartModeSwitchElement_switchTitleBackground);
        }
        if (attributesArray.hasValue(
            R.styleable.StartModeSwitchElement_switchTouchModeBackground)) {
            switchTouchModeBackground = attributesArray.getDrawable(
                R.styleable.StartModeSwitchElement_switchTouchModeBackground);
        }
        if (attributesArray.hasValue(
            R.styleable.StartModeSwitchElement_switchMouseModeBackground)) {
            switchMouseModeBackground = attributesArray.getDrawable(
                R.styleable.StartModeSwitchElement_switchMouseModeBackground);
        }
        if (attributesArray.hasValue(
            R.styleable.StartModeSwitchElement_switchSwitchModeBackground)) {
            switchSwitchModeBackground = attributesArray.getDrawable(
                R.styleable.StartModeSwitchElement_switchSwitchModeBackground);
        }
        if (attributesArray.hasValue(R.styleable.StartModeSwitchElement_switchMouseMode)) {
            isMouseMode = attributesArray.getBoolean(
                R.styleable.StartModeSwitchElement_switchMouseMode, isMouseMode);
        }

        StartLog.d(EDIT_TAG, "init[" + getTag(R.id.tag_view_build) + "] layoutDirection "
            + layoutDirection + " isMouseMode " + isMouseMode);

        // Inflation happens before the post so that the button fields are already set when the
        // runnable reads them.
        setupLayout();

        // Deferred until after construction so a listener installed with setEventListener right
        // after the constructor can still accept or reject the starting mode; button selection is
        // applied only after that decision.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (!listener.onModeSwitch(StartModeSwitchElement.this, isMouseMode, false)) {
                        isMouseMode = false;
                    }
                }
                StartLog.d(EDIT_TAG, "post[" + getTag(R.id.tag_view_build) + "] " + "layoutDirection " + layoutDirection
                    + " isMouseMode " + isMouseMode);
                if (btnTouchMode != null && btnMouseMode != null) {
                    btnTouchMode.setSelected(!isMouseMode);
                    btnMouseMode.setSelected(isMouseMode);
                }
                if (btnSwitchMode != null) {
                    btnSwitchMode.setSelected(isMouseMode);
                }
            }
        });

        // The delegate reads its own attributes from the same attrs before the typed array is
        // released.
        editableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
        attributesArray.recycle();
    }

    private void setupLayout() {
        // Clearing the children first makes a direction change replace the old buttons instead of
        // stacking a second layout on top of them.
        removeAllViews();
        Context context = getContext();
        if (layoutDirection == LAYOUT_VERTICAL) {
            LayoutInflater.from(context).inflate(R.layout.layout_start_mode_switch_element_vertical, this);
        } else if (layoutDirection == LAYOUT_HORIZONTAL) {
            LayoutInflater.from(context).inflate(R.layout.layout_start_mode_switch_element_horizontal, this);
        } else if (layoutDirection == LAYOUT_SINGLE) {
            LayoutInflater.from(context).inflate(R.layout.layout_start_mode_switch_element_single, this);
        } else if (layoutId != -1) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }

        // The title view is optional in a layout, and its background is replaced only when an
        // override was given.
        final View titleView = findViewById(R.id.title_view);
        if (titleView != null && switchTitleBackground != null) {
            titleView.setBackground(switchTitleBackground);
        }

        btnTouchMode = (Button) findViewById(R.id.touch_mode);
        if (btnTouchMode != null) {
            btnTouchMode.setOnClickListener(this);
            if (switchTouchModeBackground != null) {
                btnTouchMode.setBackground(switchTouchModeBackground);
            }
        }

        btnMouseMode = (Button) findViewById(R.id.mouse_mode);
        if (btnMouseMode != null) {
            btnMouseMode.setOnClickListener(this);
            if (switchMouseModeBackground != null) {
                btnMouseMode.setBackground(switchMouseModeBackground);
            }
        }

        btnSwitchMode = (Button) findViewById(R.id.switch_mode);
        if (btnSwitchMode != null) {
            btnSwitchMode.setOnClickListener(this);
            if (switchSwitchModeBackground != null) {
                btnSwitchMode.setBackground(switchSwitchModeBackground);
            }
        }
    }

    @Override
    public void setAlphaValue(float alpha) {
        // while being built (tag set) the alpha is kept at 0.5 or above
        boolean isEditMode = !(getTag(R.id.tag_view_build) == null);
        if (isEditMode) {
            setAlpha(0.5f + alpha * 0.5f);
        } else {
            setAlpha(alpha);
        }
    }

    @Override
    public void onClick(View v) {
        // Pair layout: the touch button selects false and the mouse button selects true, a veto
        // from the listener resets the mode to false, and the two buttons are then marked opposite
        // to each other.
        if (btnTouchMode != null && btnMouseMode != null) {
            if (v == btnTouchMode) {
                isMouseMode = false;
            } else if (v == btnMouseMode) {
                isMouseMode = true;
            }

            if (listener != null) {
                if (!listener.onModeSwitch(this, isMouseMode, true)) {
                    isMouseMode = false;
                }
            }

            btnTouchMode.setSelected(!isMouseMode);
            btnMouseMode.setSelected(isMouseMode);
        }

        // Toggle layout: a click flips the mode, for example false to true; if the listener
        // refuses true, the mode returns to false and the button shows unselected. This branch
        // runs whenever the toggle button exists, independently of the pair branch above.
        if (btnSwitchMode != null) {
            isMouseMode = !isMouseMode;
            if (listener != null) {
                if (!listener.onModeSwitch(this, isMouseMode, true)) {
                    isMouseMode = false;
                }
            }
            btnSwitchMode.setSelected(isMouseMode);
        }
    }

    /**
     * Updates the mode and the button selection without consulting the listener, so no veto
     * applies here.
     */
    public void setMouseMode(boolean mouseMode) {
        isMouseMode = mouseMode;
        if (btnTouchMode != null && btnMouseMode != null) {
            btnTouchMode.setSelected(!isMouseMode);
            btnMouseMode.setSelected(isMouseMode);
        }
        if (btnSwitchMode != null) {
            btnSwitchMode.setSelected(isMouseMode);
        }
    }

    public void setEventListener(StartModeSwitchEventListener listener) {
        this.listener = listener;
    }

    @Override
    public String getEditId() {
        return editableElementDelegate.getEditId();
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
    public void remove() {
        editableElementDelegate.remove();
    }

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While editing, the delegate consumes the gesture and the view is redrawn; otherwise
        // normal FrameLayout handling applies.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During editing every touch is intercepted, so the child buttons receive no clicks and
        // the gesture goes to onTouchEvent instead.
        if (editableElementDelegate.isEditing()) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The delegate draws before the children, so its output sits beneath the buttons.
        editableElementDelegate.onDraw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean applyEdit(XmlPullParser xmlPullParser) {
        return editableElementDelegate.applyEdit(xmlPullParser);
    }

    @Override
    public void applyProperty(String name, String value) {
        if (name.equals(SWITCH_LAYOUT_DIRECTION)) {
            layoutDirection = Integer.parseInt(value);
            // Re-inflation creates fresh, unselected buttons, so setMouseMode restores their
            // selection from the stored mode.
            setupLayout();
            setMouseMode(isMouseMode);

            // adaptor layout
            ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) getLayoutParams();
            if (layoutDirection == LAYOUT_VERTICAL) {
                params.dimensionRatio = DIMENSION_RATIO_VERTICAL;
            } else if (layoutDirection == LAYOUT_HORIZONTAL) {
                params.dimensionRatio = DIMENSION_RATIO_HORIZONTAL;
            }
            setLayoutParams(params);
        }
    }

    @Override
    public boolean saveEdit(XmlSerializer xmlSerializer) {
        return editableElementDelegate.saveEdit(xmlSerializer);
    }

    @Override
    public void saveProperties(XmlSerializer xmlSerializer) throws IOException {
        // 方向
        xmlSerializer.startTag(null, SWITCH_LAYOUT_DIRECTION);
        xmlSerializer.text(String.valueOf(layoutDirection));
        xmlSerializer.endTag(null, SWITCH_LAYOUT_DIRECTION);
    }

    @Override
    public float getSize() {
        return editableElementDelegate.getSize();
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
    public float getDefaultSize() {
        // Vertical defaults to 0.15 and horizontal to 0.1; the single and custom layouts fall back
        // to the delegate's default.
        if (layoutDirection == LAYOUT_VERTICAL) {
            return .15f;
        } else if (layoutDirection == LAYOUT_HORIZONTAL) {
            return .1f;
        }
        return editableElementDelegate.getDefaultSize();
    }

    @Override
    public void resize(float size) {
        editableElementDelegate.resize(size);
    }
}
