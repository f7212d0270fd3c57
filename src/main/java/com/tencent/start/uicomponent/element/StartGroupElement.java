/*
 * A ConstraintLayout container that makes its child views into one unit that can be edited,
 * resized and faded. Edit state, size, selection and extra drawing come from a
 * LayoutEditableElement, which reads the same XML attributes as the view. While the delegate
 * reports editing, the group takes every touch away from its children. Otherwise each touch goes
 * first to the delegate and then to normal ConstraintLayout handling. It has no element properties
 * of its own.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartGroupElement extends ConstraintLayout implements AlphaElement,
        EditableElement, SizeEditableElement {
    public final String EDIT_TAG = "StartGroupElement";
    public final String EDIT_VER = "1";

    public StartGroupElement(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartGroupElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartGroupElement(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the delegate field initializer, so the delegate already exists and can read its
     * edit-related XML attributes.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        editableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public void setAlphaValue(float alpha) {
        if (getTag(R.id.tag_view_build) != null) {
            // Same mapping as the dpad: alpha 0 becomes 0.5, alpha 0.6 becomes 0.8, and alpha 1
            // stays 1.
            alpha = 0.5f + 0.50f * alpha;
            setAlpha(alpha);
        } else {
            setAlpha(alpha);
        }
    }

    public final LayoutEditableElement editableElementDelegate =
        new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);


    @Override
    public float getDefaultSize() {
        // The default size comes from the delegate, unlike the dpad's fixed 0.2.
        return editableElementDelegate.getDefaultSize();
    }

    /************************* Element properties **************************/
    @Override
    public void applyProperty(String key, String value) {

    }

    /**
     * Writes nothing, and applyProperty() ignores every key, so a save and reload keeps only what
     * saveEdit() stores.
     */
    @Override
    public void saveProperties(XmlSerializer xmlSerializer) throws IOException {

    }

    /*******************************************************************/
    /***********************implementation of editableElement***********/
    @Override
    public String getEditId() {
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
    /***********************selection, touch and drawing****************/
    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While editing, touches are taken from the children and delivered to onTouchEvent()
        // below, so a child button cannot react to them.
        if (editableElementDelegate.isEditing()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Delegate first; when it declines, ConstraintLayout's default handling decides, and it
        // may leave the event unconsumed.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The delegate draws before the children, so the children appear on top of its drawing.
        editableElementDelegate.onDraw(canvas);
        super.dispatchDraw(canvas);
    }
    /*******************************************************************/
}
