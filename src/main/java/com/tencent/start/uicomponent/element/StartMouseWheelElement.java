/*
 * A tappable on-screen mouse wheel: pressing it sends a fixed scroll amount to a
 * MouseEventListener, and its background is picked from the scroll direction or a short text
 * alias. Editing is handed to a LayoutEditableElement built in every constructor before init runs,
 * which covers editor touches, drawing, sizing, selection and saving. This class adds only two
 * properties of its own, alias and scroll value. They are written by saveProperties and read back
 * through applyProperty or the builder's property method, and each change calls refreshBackground
 * so the drawable follows the state.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.LayoutChangeAware;
import com.tencent.start.uicomponent.common.MouseElement;
import com.tencent.start.uicomponent.common.MouseEventListener;
import com.tencent.start.uicomponent.edit.AliasEditableElement;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import app.keycodes.BitmapLabels;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartMouseWheelElement extends AppCompatButton implements MouseElement, AlphaElement, EditableElement,
        SizeEditableElement, AliasEditableElement, LayoutChangeAware {

    public static final int CURRENT_POS_X = -1;
    public static final int CURRENT_POS_Y = -1;
    public static final String MOUSE_SCROLL_ALIAS = "mouseScrollAlias";
    public static final String MOUSE_SCROLL_VALUE = "mouseScrollValue";
    public static final int MOUSE_WHEEL_UP = 1;
    public static final int MOUSE_WHEEL_DOWN = -1;
    /**
     * Maps a scroll value to a selector drawable. setBackgroundByCode looks values up here, so
     * only 1 and -1 have a direction background.
     */
    public static final SparseIntArray backgroundMap = new SparseIntArray();

    static {
        backgroundMap.put(MOUSE_WHEEL_UP, R.drawable.selector_start_mouse_wheel_up);
        backgroundMap.put(MOUSE_WHEEL_DOWN, R.drawable.selector_start_mouse_wheel_down);
    }

    /**
     * Instance field initializers run after super() and before the rest of each constructor body,
     * so these strings are already set when the delegate is created.
     */
    public final String EDIT_TAG = "StartMouseWheelElement";
    public final String EDIT_VER = "1";
    public final LayoutEditableElement editableElementDelegate;
    public String alias = "";
    /**
     * A value of 0 means a press sends no wheel event, because onTouchEvent skips the listener
     * when the value is zero.
     */
    public int elementScrollValue = 0;
    /**
     * Keeps -1 unless the matching XML attribute is present. Nothing in this class reads the hover
     * position apart from its getter.
     */
    public float elementHoverX = -1;
    public float elementHoverY = -1;
    public MouseEventListener listener = null;

    public StartMouseWheelElement(Context context) {
        super(context);

        // The delegate must exist before init, because init calls loadFromAttributes on it.
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, null, 0);
    }

    public StartMouseWheelElement(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, attributeSet, 0);
    }

    public StartMouseWheelElement(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, attributeSet, defStyleAttr);
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartMouseWheelElementBuilder(context);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each hasValue check below keeps the field's default when the attribute is absent, as
        // with the one-argument constructor, which passes null attrs.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StartMouseWheelElement, defStyleAttr,
                0);

        if (a.hasValue(R.styleable.StartMouseWheelElement_mouseWheelDirection)) {
            elementScrollValue = a.getInt(R.styleable.StartMouseWheelElement_mouseWheelDirection, elementScrollValue);
        }
        if (a.hasValue(R.styleable.StartMouseWheelElement_mouseWheelHoverX)) {
            elementHoverX = a.getFloat(R.styleable.StartMouseWheelElement_mouseWheelHoverX, elementHoverX);
        }
        if (a.hasValue(R.styleable.StartMouseWheelElement_mouseWheelHoverY)) {
            elementHoverY = a.getFloat(R.styleable.StartMouseWheelElement_mouseWheelHoverY, elementHoverY);
        }

        editableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
        // The delegate reads the raw attrs itself, so recycling this TypedArray afterwards does
        // not affect it.
        a.recycle();
    }

    private void refreshBackground() {
        // A non-empty alias takes priority over the plain direction drawable.
        if (!alias.isEmpty()) {
            setBackgroundByAlias();
        } else {
            setBackgroundByCode();
        }
    }

    private void setBackgroundByAlias() {
        int normalImg;
        int pressedImg;
        // Only -1 picks the down images; any other value, 0 included, falls through to the up
        // images.
        if (elementScrollValue == MOUSE_WHEEL_DOWN) {
            // down
            normalImg = R.drawable.img_start_mouse_wheel_down_alias_normal;
            pressedImg = R.drawable.img_start_mouse_wheel_down_alias_pressed;
        } else {
            // up
            normalImg = R.drawable.img_start_mouse_wheel_up_alias_normal;
            pressedImg = R.drawable.img_start_mouse_wheel_up_alias_pressed;
        }
        // The normal and pressed bitmaps use the same alias and scaling arguments, so only the
        // base image differs between the two states.
        Bitmap normalBitmap = BitmapLabels.createScaledLabelBitmap(getContext(), normalImg, alias,
                0.24F, -1, 0.5F);
        Bitmap pressedBitmap = BitmapLabels.createScaledLabelBitmap(getContext(), pressedImg, alias,
                0.24F, -1, 0.5F);
        setBackground(BitmapLabels.createStateListDrawable(getResources(), normalBitmap, pressedBitmap));
    }

    private void setBackgroundByCode() {
        // The -1 default fails the resId > 0 test. An unmapped value such as 0 therefore leaves
        // the current background in place.
        int resId = backgroundMap.get(elementScrollValue, -1);
        if (resId > 0) {
            setBackgroundResource(resId);
        }
    }

    // EditableElement

    @Override
    public boolean applyEdit(XmlPullParser xmlParser) {
        return editableElementDelegate.applyEdit(xmlParser);
    }

    @Override
    public void applyProperty(String name, String value) {
        // Names match the tags written by saveProperties, and other names are ignored. A
        // non-numeric scroll value makes Integer.parseInt throw NumberFormatException.
        if (MOUSE_SCROLL_ALIAS.equals(name)) {
            alias = value;
            refreshBackground();
        } else if (MOUSE_SCROLL_VALUE.equals(name)) {
            elementScrollValue = Integer.parseInt(value);
            refreshBackground();
        }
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
    public float getDefaultSize() {
        return editableElementDelegate.getDefaultSize();
    }

    @Override
    public String getEditAlias() {
        return alias;
    }

    @Override
    public int getEditAliasLimit() {
        // The editor is told aliases may have at most 4 characters. setEditAlias stores whatever
        // string it receives.
        return 4;
    }

    @Override
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }

    public float getElementHoverX() {
        return elementHoverX;
    }

    public float getElementHoverY() {
        return elementHoverY;
    }

    @Override
    public float getMaxSize() {
        return editableElementDelegate.getMaxSize();
    }

    @Override
    public float getMinSize() {
        return editableElementDelegate.getMinSize();
    }

    @Override
    public float getSize() {
        return editableElementDelegate.getSize();
    }

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The delegate draws first, so the button's own content is painted over whatever the
        // delegate draws.
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the delegate consumes the touch, the view is redrawn and no wheel event or press
        // state is produced.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        int action = event.getAction();
        // The wheel event fires once, on the initial touch, not on release. getAction is compared
        // unmasked, so only the exact single-pointer action codes match.
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            if (null != listener && elementScrollValue != 0) {
                listener.onMouseWheel(this, elementScrollValue);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
        }
        // Cancel clears the pressed state, but only ACTION_UP counts as a click.
        if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onLayoutHide() {
    }

    @Override
    public void onLayoutShow() {
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
    }

    @Override
    public void resize(float size) {
        editableElementDelegate.resize(size);
    }

    @Override
    public boolean saveEdit(XmlSerializer xmlSerializer) {
        return editableElementDelegate.saveEdit(xmlSerializer);
    }

    @Override
    public void saveProperties(XmlSerializer xmlSerializer) throws IOException {
        // Writes two sibling tags. The alias tag is written even when empty, and the value is
        // written as decimal text, such as "-1" for down.
        xmlSerializer.startTag(null, MOUSE_SCROLL_ALIAS);
        xmlSerializer.text(alias);
        xmlSerializer.endTag(null, MOUSE_SCROLL_ALIAS);

        xmlSerializer.startTag(null, MOUSE_SCROLL_VALUE);
        xmlSerializer.text(String.valueOf(elementScrollValue));
        xmlSerializer.endTag(null, MOUSE_SCROLL_VALUE);
    }

    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    @Override
    public void setAlphaValue(float alpha) {
        // views tagged as built keep at least half opacity
        if (getTag(R.id.tag_view_build) != null) {
            // Maps alpha 0..1 onto 0.5..1. For example, 0.2 becomes 0.5 + 0.1 = 0.6.
            setAlpha(0.5F + 0.5F * alpha);
        } else {
            setAlpha(alpha);
        }
    }

    @Override
    public void setEditAlias(String editAlias) {
        // The modified flag is raised only when the alias really changes, but the background is
        // refreshed either way.
        if (!this.alias.equals(editAlias)) {
            editableElementDelegate.setModified(true);
        }
        alias = editAlias;
        refreshBackground();
    }

    public void setElementHoverX(float elementHoverX) {
        this.elementHoverX = elementHoverX;
    }

    public void setElementHoverY(float elementHoverY) {
        this.elementHoverY = elementHoverY;
    }

    @Override
    public void setMouseEventListener(MouseEventListener listener) {
        this.listener = listener;
    }

    public static class StartMouseWheelElementBuilder extends ElementBuilder {

        public StartMouseWheelElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            return new StartMouseWheelElement(context);
        }

        @Override
        public ElementBuilder property(String name, String value) {
            // The element is created lazily on the first property call, and later calls reuse the
            // same instance.
            if (element == null) {
                element = obtain(context);
            }
            StartMouseWheelElement mouseWheelElement = (StartMouseWheelElement) element;
            if (MOUSE_SCROLL_ALIAS.equals(name)) {
                // Assigns the field directly and then refreshes, the same effect as applyProperty.
                mouseWheelElement.alias = value;
                ((StartMouseWheelElement) element).refreshBackground();
            } else if (MOUSE_SCROLL_VALUE.equals(name)) {
                mouseWheelElement.elementScrollValue = Integer.parseInt(value);
                ((StartMouseWheelElement) element).refreshBackground();
            }
            // Returns the builder so property calls can be chained.
            return this;
        }
    }
}
