/*
 * A toggle button for an on-screen layout that flips its selected state on each finger release and
 * reports every flip to one registered StartHideEventListener. Layout-editing behaviour (touch
 * handling while editing, drawing, sizing, saving and loading edits) is handed to a
 * LayoutEditableElement built from this view and its tag and version strings. When the surrounding
 * layout is hidden, onLayoutHide clears a selected state and tells the listener the user did not
 * make the change. The static builder inflates the element from a layout resource instead of
 * constructing it directly.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.LayoutChangeAware;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartHideElement extends AppCompatButton implements AlphaElement, EditableElement , SizeEditableElement, LayoutChangeAware {
    public final String EDIT_TAG = "StartHideElement";
    public final String EDIT_VER = "1";

    public StartHideEventListener listener = null;

    /**
     * Created during field initialisation, before any constructor body runs, so init can already
     * pass it the XML attributes.
     */
    public final LayoutEditableElement editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    public static class StartZoomElementBuilder extends ElementBuilder {
        public StartZoomElementBuilder(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public View obtain(@NonNull Context context) {
            return LayoutInflater.from(context).inflate(R.layout.layout_start_hide_element, null);
        }

        @Override
        @NonNull
        public ElementBuilder property(@NonNull String name, @NonNull String value) {
            // Every property name and value is ignored; the call only makes sure an element
            // exists, inflating it on first use, and returns the builder for chaining.
            if (element == null) {
                element = obtain(context);
            }
            return this;
        }
    }

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartZoomElementBuilder(context);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
         editableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
    }
    /**
     * Does nothing unless selected; otherwise clears pressed and selected and reports isVisible
     * false with byUser false, so listeners can tell this reset from a tap.
     */
    private void toggleReset() {
        if (this.isSelected()) {
            setPressed(false);
            setSelected(false);
            if (listener != null) {
                listener.onHide(this, false, false);
            }
        }
    }

    public StartHideElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartHideElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartHideElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The delegate gets each event first; when it consumes one the view only redraws, so no
        // press or toggle happens while the delegate is handling the gesture.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // The listener gets the new value before setSelected runs, so inside onHide
                // isSelected() still returns the previous state.
                boolean selected = !this.isSelected();
                if (listener != null) {
                    listener.onHide(this, selected, true);
                }
                this.setSelected(selected);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        // Returning true for every action keeps the whole gesture, including the later UP, coming
        // to this view.
        return true;
    }

    @Override
    public void setAlphaValue(float alpha) {
        // With the tag_view_build tag set, alpha is squeezed into 0.5 to 1.0: for example 0 gives
        // 0.5 and 0.6 gives 0.8, so the element never fades below half.
        if (getTag(R.id.tag_view_build) != null) {
            setAlpha(alpha * 0.5f + 0.5f);
        } else {
            setAlpha(alpha);
        }
    }

    @Override
    public void applyProperty(@NonNull String name, @NonNull String value) {

    }

    @Override
    public void saveProperties(@NonNull XmlSerializer out) throws IOException {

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
    public void onDraw(@NonNull Canvas canvas) {
        // The delegate paints first, so the button's text is drawn over whatever it paints.
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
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
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }

    @Override
    public boolean saveEdit(XmlSerializer out) {
        return editableElementDelegate.saveEdit(out);
    }

    @Override
    public boolean applyEdit(XmlPullParser xrp) {
        return editableElementDelegate.applyEdit(xrp);
    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
    }

    @Override
    public void select(boolean isVisible) {
        editableElementDelegate.select(isVisible);
    }

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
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
        return editableElementDelegate.getDefaultSize();
    }

    @Override
    public void onLayoutShow() {

    }

    /**
     * Hiding the layout clears a selected button through toggleReset; showing it again restores
     * nothing.
     */
    @Override
    public void onLayoutHide() {
        toggleReset();
    }

    /**
     * isVisible carries the new selected state, and byUser is true only for a finger release and
     * false for a reset on layout hide.
     */
    public interface StartHideEventListener {
        void onHide(StartHideElement view, boolean isVisible, boolean byUser);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    @MainThread
    public void setEventListener(@NonNull StartHideEventListener listener) {
        this.listener = listener;
    }

}
