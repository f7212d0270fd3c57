/*
 * Turns touches on an on-screen button into mouse-button events sent to a MouseEventListener
 * through onMouseKey, carrying the key code, an optional target position and a down/up flag. The
 * key type sets the behaviour: type 1 (KEY_L) holds the button while touched, and type 2 (KEY_R)
 * latches it, flipping on each release. Layout editing is handled by a LayoutEditableElement
 * delegate, which gets first claim on every touch and handles drawing, sizing and the shared XML.
 * The element's own alias, type and code are written by saveProperties and read back by
 * applyProperty or the nested builder. Changing the alias or code redraws the background.
 */
package com.tencent.start.uicomponent.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.tencent.start.uicomponent.edit.KeyTypeEditableElement;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import app.keycodes.BitmapLabels;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartMouseKeyElement extends AppCompatButton implements MouseElement, AlphaElement, EditableElement,
        SizeEditableElement, AliasEditableElement, KeyTypeEditableElement, LayoutChangeAware {
    /**
     * Tag names used by saveProperties, applyProperty and the builder's property method, so all
     * three must agree.
     */
    public static final String MOUSE_KEY_ALIAS = "mouseKeyAlias";
    public static final String MOUSE_KEY_TYPE = "mouseKeyType";
    public static final String MOUSE_KEY_CODE = "mouseKeyCode";
    /**
     * Key codes 1 to 5; the values 1 and 2 also serve as key types, where KEY_L means hold while
     * touched and KEY_R means toggle on each release.
     */
    public static final int KEY_L = 1;
    public static final int KEY_R = 2;
    public static final int KEY_M = 3;
    public static final int KEY_X1 = 4;
    public static final int KEY_X2 = 5;
    /**
     * Sent in place of a real position whenever elementPosX and elementPosY are not both positive.
     */
    public static final int CURRENT_POS_X = -1;
    public static final int CURRENT_POS_Y = -1;

    /**
     * Maps a key code to its selector drawable; setBackgroundByCode reads it with -1 as the
     * fallback for codes not listed.
     */
    public static final SparseIntArray backgroundMap = new SparseIntArray();

    public final String EDIT_TAG = "StartMouseKeyElement";
    public final String EDIT_VER = "1";

    public String alias = "";
    /**
     * Only the values KEY_L and KEY_R produce events; with any other type, touches are consumed
     * but nothing is reported.
     */
    public int elementKeyType = KEY_L;
    public int elementKeyCode = KEY_L;
    /**
     * Both start at -1, so events carry the sentinel position until both are set to positive
     * values.
     */
    public float elementPosX = CURRENT_POS_X;
    public float elementPosY = CURRENT_POS_Y;

    /**
     * Built by a field initializer, which runs before the constructor bodies call init, so the
     * delegate exists when init loads attributes into it.
     */
    public final LayoutEditableElement editableElementDelegate
            = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    /**
     * While this is null, touches still change the pressed and selected state but no event is
     * sent.
     */
    public MouseEventListener listener = null;

    static {
        backgroundMap.put(KEY_L, R.drawable.selector_start_mouse_key_left);
        backgroundMap.put(KEY_R, R.drawable.selector_start_mouse_key_right);
        backgroundMap.put(KEY_M, R.drawable.selector_start_mouse_key_mid);
        backgroundMap.put(KEY_X1, R.drawable.selector_start_mouse_key_x1);
        backgroundMap.put(KEY_X2, R.drawable.selector_start_mouse_key_x2);
    }

    public StartMouseKeyElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartMouseKeyElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartMouseKeyElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartMouseKeyElementBuilder(context);
    }

    /**
     * Each of the four attributes is read only when present, so absent ones keep the field
     * defaults.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.StartMouseKeyElement, defStyleAttr, 0);

        if (typedArray.hasValue(R.styleable.StartMouseKeyElement_mouseKeyType)) {
            elementKeyType = typedArray.getInt(
                    R.styleable.StartMouseKeyElement_mouseKeyType, elementKeyType);
        }
        if (typedArray.hasValue(R.styleable.StartMouseKeyElement_mouseKeyCode)) {
            elementKeyCode = typedArray.getInt(
                    R.styleable.StartMouseKeyElement_mouseKeyCode, elementKeyCode);
        }
        if (typedArray.hasValue(R.styleable.StartMouseKeyElement_mousePosX)) {
            elementPosX = typedArray.getFloat(
                    R.styleable.StartMouseKeyElement_mousePosX, elementPosX);
        }
        if (typedArray.hasValue(R.styleable.StartMouseKeyElement_mousePosY)) {
            elementPosY = typedArray.getFloat(
                    R.styleable.StartMouseKeyElement_mousePosY, elementPosY);
        }

        // The delegate reads its own attributes from the same set; the TypedArray is recycled
        // afterwards and must not be read after that.
        editableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
        typedArray.recycle();
    }

    /**
     * A non-empty alias takes precedence; an empty alias falls back to the plain drawable for the
     * key code.
     */
    private void refreshBackground() {
        if (!alias.isEmpty()) {
            setBackgroundByAlias();
        } else {
            setBackgroundByCode();
        }
    }

    /**
     * The left-button images are the defaults, so a code outside 1 to 5, such as 7, still gets a
     * left-button image carrying the alias label.
     */
    private void setBackgroundByAlias() {
        int normal = R.drawable.img_start_mouse_left_alias_normal;
        int pressed = R.drawable.img_start_mouse_left_alias_pressed;
        switch (elementKeyCode) {
            case KEY_L:
                normal = R.drawable.img_start_mouse_left_alias_normal;
                pressed = R.drawable.img_start_mouse_left_alias_pressed;
                break;
            case KEY_R:
                normal = R.drawable.img_start_mouse_right_alias_normal;
                pressed = R.drawable.img_start_mouse_right_alias_pressed;
                break;
            case KEY_M:
                normal = R.drawable.img_start_mouse_mid_alias_normal;
                pressed = R.drawable.img_start_mouse_mid_alias_pressed;
                break;
            case KEY_X1:
                normal = R.drawable.img_start_mouse_x1_alias_normal;
                pressed = R.drawable.img_start_mouse_x1_alias_pressed;
                break;
            case KEY_X2:
                normal = R.drawable.img_start_mouse_x2_alias_normal;
                pressed = R.drawable.img_start_mouse_x2_alias_pressed;
                break;
            default:
                break;
        }
        // The same label settings are drawn onto both the normal and the pressed image, and the
        // two bitmaps are combined into one state-dependent drawable.
        Bitmap normalBmp = BitmapLabels.createScaledLabelBitmap(getContext(), normal,
                alias, 0.24f, Color.WHITE, 0.5f);
        Bitmap pressedBmp = BitmapLabels.createScaledLabelBitmap(getContext(), pressed,
                alias, 0.24f, Color.WHITE, 0.5f);
        setBackground(BitmapLabels.createStateListDrawable(getResources(),
                normalBmp, pressedBmp));
    }

    private void setBackgroundByCode() {
        // A code missing from backgroundMap returns -1, which fails the id > 0 check and leaves
        // the current background in place.
        int id = StartMouseKeyElement.backgroundMap.get(elementKeyCode, -1);
        if (id > 0) {
            setBackgroundResource(id);
        }
    }

    /**
     * Acts only on a latched KEY_R button. It clears the visual state and reports a release at the
     * sentinel position, even if a real position is stored, so the listener is not left with the
     * button held down.
     */
    private void toggleReset() {
        if (elementKeyType == KEY_R && isSelected()) {
            setPressed(false);
            setSelected(false);
            if (listener != null) {
                listener.onMouseKey(this, getElementKeyCode(),
                        CURRENT_POS_X, CURRENT_POS_Y, false);
            }
        }
    }

    @Override
    public boolean applyEdit(XmlPullParser parser) {
        return editableElementDelegate.applyEdit(parser);
    }

    /**
     * Unknown names are ignored, and a non-numeric type or code makes Integer.parseInt throw
     * NumberFormatException. Only the alias and the code affect the background, so a type change
     * does not redraw. Unlike setEditAlias, nothing here marks the element as modified.
     */
    @Override
    public void applyProperty(String name, String value) {
        if (MOUSE_KEY_ALIAS.equals(name)) {
            alias = value;
            refreshBackground();
        } else if (MOUSE_KEY_TYPE.equals(name)) {
            elementKeyType = Integer.parseInt(value);
        } else if (MOUSE_KEY_CODE.equals(name)) {
            elementKeyCode = Integer.parseInt(value);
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
        return 4;
    }

    @Override
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }

    @Override
    public int getEditKeyType() {
        return elementKeyType;
    }

    public int getElementKeyCode() {
        return elementKeyCode;
    }

    public float getElementPosX() {
        return elementPosX;
    }

    public float getElementPosY() {
        return elementPosY;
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

    /**
     * The delegate draws first, so the button's own content is painted over it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    /**
     * Hiding the layout releases a latched right button through toggleReset.
     */
    @Override
    public void onLayoutHide() {
        toggleReset();
    }

    @Override
    public void onLayoutShow() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch the delegate consumes while editing triggers a redraw and returns early, so no
        // mouse event is reported for it.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }

        final int action = event.getAction();
        if (elementKeyType == KEY_L) {
            if (action == MotionEvent.ACTION_DOWN) {
                setPressed(true);
                if (listener != null) {
                    // The stored position is sent only when both coordinates are positive; for
                    // example, (100, 0) sends (-1, -1).
                    if (getElementPosX() > 0 && getElementPosY() > 0) {
                        listener.onMouseKey(this, getElementKeyCode(),
                                getElementPosX(), getElementPosY(), true);
                    } else {
                        listener.onMouseKey(this, getElementKeyCode(),
                                CURRENT_POS_X, CURRENT_POS_Y, true);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                if (listener != null) {
                    if (getElementPosX() > 0 && getElementPosY() > 0) {
                        listener.onMouseKey(this, getElementKeyCode(),
                                getElementPosX(), getElementPosY(), false);
                    } else {
                        listener.onMouseKey(this, getElementKeyCode(),
                                CURRENT_POS_X, CURRENT_POS_Y, false);
                    }
                }
            }
            // performClick runs only on ACTION_UP, not on ACTION_CANCEL, so a cancelled gesture
            // sends the release event but not a click.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        } else if (elementKeyType == KEY_R) {
            // For KEY_R, down and cancel only change the pressed look. Each up flips the selected
            // state and reports the new state as the pressed flag: the first release sends true
            // and the second sends false.
            if (action == MotionEvent.ACTION_DOWN) {
                setPressed(true);
            } else if (action == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
            } else if (action == MotionEvent.ACTION_UP) {
                setPressed(false);
                boolean selected = !isSelected();
                setSelected(selected);
                if (listener != null) {
                    if (getElementPosX() > 0 && getElementPosY() > 0) {
                        listener.onMouseKey(this, getElementKeyCode(),
                                getElementPosX(), getElementPosY(), selected);
                    } else {
                        listener.onMouseKey(this, getElementKeyCode(),
                                CURRENT_POS_X, CURRENT_POS_Y, selected);
                    }
                }
            }
        }
        // Every event is claimed, including those for other key types and actions, so the view
        // keeps receiving the rest of the gesture.
        return true;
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
    public void resize(float scale) {
        editableElementDelegate.resize(scale);
    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
    }

    /**
     * Writes three elements in the order alias, type, code. An empty alias gives an empty element,
     * which refreshBackground treats as "no alias" when it is read back.
     */
    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, MOUSE_KEY_ALIAS);
        serializer.text(alias);
        serializer.endTag(null, MOUSE_KEY_ALIAS);

        serializer.startTag(null, MOUSE_KEY_TYPE);
        serializer.text(String.valueOf(elementKeyType));
        serializer.endTag(null, MOUSE_KEY_TYPE);

        serializer.startTag(null, MOUSE_KEY_CODE);
        serializer.text(String.valueOf(elementKeyCode));
        serializer.endTag(null, MOUSE_KEY_CODE);
    }

    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    @Override
    public void setAlphaValue(float alphaValue) {
        // When the tag_view_build tag is set, alpha is mapped into the range 0.5 to 1, so the
        // button never fades below half opacity: an alphaValue of 0 gives 0.5 and 0.4 gives 0.7.
        if (getTag(R.id.tag_view_build) != null) {
            float min = 0.5f;
            setAlpha(min + ((1f - min) * alphaValue));
        } else {
            setAlpha(alphaValue);
        }
    }

    /**
     * The element is marked modified only when the alias actually changes, but the background is
     * redrawn on every call.
     */
    @Override
    public void setEditAlias(String alias) {
        if (!this.alias.equals(alias)) {
            editableElementDelegate.setModified(true);
        }
        this.alias = alias;
        refreshBackground();
    }

    /**
     * The type does not affect the background, so this only records the change.
     */
    @Override
    public void setEditKeyType(int keyType) {
        if (this.elementKeyType != keyType) {
            editableElementDelegate.setModified(true);
        }
        this.elementKeyType = keyType;
    }

    /**
     * Unlike applyProperty, this setter neither redraws the background nor marks the element as
     * modified.
     */
    public void setElementKeyCode(int keyCode) {
        this.elementKeyCode = keyCode;
    }

    public void setElementPosX(float posX) {
        this.elementPosX = posX;
    }

    public void setElementPosY(float posY) {
        this.elementPosY = posY;
    }

    @Override
    public void setMouseEventListener(MouseEventListener listener) {
        this.listener = listener;
    }

    /**
     * Builds an element from name/value pairs and writes the fields directly, the same way
     * applyProperty does but without going through that method.
     */
    public static class StartMouseKeyElementBuilder extends ElementBuilder {

        public StartMouseKeyElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            return new StartMouseKeyElement(context);
        }

        @Override
        public ElementBuilder property(String name, String value) {
            // The element is created on the first property call and reused by later calls.
            if (this.element == null) {
                this.element = obtain(context);
            }
            StartMouseKeyElement element = (StartMouseKeyElement) this.element;
            // Names that match no case are ignored, and a non-numeric type or code throws
            // NumberFormatException from Integer.parseInt.
            switch (name) {
                case MOUSE_KEY_ALIAS:
                    element.alias = value;
                    element.refreshBackground();
                    break;
                case MOUSE_KEY_TYPE:
                    element.elementKeyType = Integer.parseInt(value);
                    break;
                case MOUSE_KEY_CODE:
                    element.elementKeyCode = Integer.parseInt(value);
                    element.refreshBackground();
                    break;
            }
            return this;
        }
    }
}
