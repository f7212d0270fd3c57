/*
 * A ConstraintLayout that keeps a list of its Button children, updated as children are added and
 * removed, and selects the buttons matching an id or a list index while clearing the rest through
 * each button's selected state. Layout editing, sizing and XML save and load go to a
 * LayoutEditableElement delegate. While the delegate reports editing, the group intercepts touches
 * so the buttons do not receive them.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartRadioButtonGroupElement extends ConstraintLayout implements AlphaElement,
        EditableElement, SizeEditableElement {
    public final String EDIT_TAG = "StartRadioButtonGroupElement";
    public final String EDIT_VER = "1";

    /**
     * Holds Button children, subclasses included, in the order they were added, which is the order
     * selectElementByIndex counts in. Only onViewAdded and onViewRemoved change it.
     */
    public final ArrayList<Button> radioButtonList = new ArrayList<>();

    public final LayoutEditableElement editableElementDelegate =
            new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    public StartRadioButtonGroupElement(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartRadioButtonGroupElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Every button whose id equals viewId is selected and all others are cleared. With no match,
     * every button ends up unselected.
     */
    public void selectElementById(int viewId) {
        for (int i = 0; i < radioButtonList.size(); i++) {
            Button radioButton = radioButtonList.get(i);
            radioButton.setSelected(radioButton.getId() == viewId);
        }
    }

    /**
     * An index outside the list, such as -1, clears every button without throwing.
     */
    public void selectElementByIndex(int index) {
        for (int i = 0; i < radioButtonList.size(); i++) {
            Button radioButton = radioButtonList.get(i);
            radioButton.setSelected(i == index);
        }
    }

    public void unSelectAll() {
        for (int i = 0; i < radioButtonList.size(); i++) {
            Button radioButton = radioButtonList.get(i);
            radioButton.setSelected(false);
        }
    }

    @Override
    public void setAlphaValue(float alpha) {
        // With the R.id.tag_view_build tag set, alpha 0 to 1 becomes 0.5 to 1, e.g. 0.4 becomes
        // 0.7. Without the tag, alpha is used as given.
        if (getTag(R.id.tag_view_build) != null) {
            setAlpha(alpha * 0.5f + 0.5f);
        } else {
            setAlpha(alpha);
        }
    }

    public StartRadioButtonGroupElement(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Only the delegate reads attributes; the group reads none of its own.
        editableElementDelegate.loadFromAttributes(context, attrs, defStyle);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only Button children join the selection list; other children are laid out but never
        // selected by this group.
        if (child instanceof Button) {
            Button radioButton = (Button) child;
            radioButtonList.add(radioButton);

            StartLog.d(EDIT_TAG, "onViewAdded " + child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof Button) {
            // Keeps the list in step with the children, so selection never touches a button that
            // has been removed.
            radioButtonList.remove(child);
        }
    }

    //region EditableElement
    @Override
    public void dispatchDraw(Canvas canvas) {
        // dispatchDraw runs for a layout even when its own onDraw is skipped. Drawing the delegate
        // first leaves the buttons painted on top of it.
        editableElementDelegate.onDraw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While editing, every touch is taken from the buttons and sent to this group's
        // onTouchEvent, where the delegate handles it.
        if (editableElementDelegate.isEditing()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        // Outside editing, touches fall through to normal ConstraintLayout handling.
        return super.onTouchEvent(event);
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

    /**
     * No property names are recognised here, so any name and value passed in change nothing.
     */
    @Override
    public void applyProperty(String name, String value) {

    }

    /**
     * Writes no property elements for this group.
     */
    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {

    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
    }
    //endregion
}
