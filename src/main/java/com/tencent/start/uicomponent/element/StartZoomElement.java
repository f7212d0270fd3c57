/*
 * A toggle button that asks a StartZoomEventListener to switch zoom on or off, using the view's
 * selected state as the current zoom state. A completed tap proposes the opposite of that state,
 * and the listener's boolean reply decides whether the button ends up selected. When the enclosing
 * layout is hidden, a selected button is reset and the listener is told zoom is off, with
 * isFromUser false. The zoomScale read from XML is only exposed through getZoomScale. The nested
 * builder inflates the element from a layout resource, and editing, saving and sizing go to a
 * LayoutEditableElement.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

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

public class StartZoomElement extends AppCompatButton implements AlphaElement, EditableElement, SizeEditableElement, LayoutChangeAware {
    public interface StartZoomEventListener {
        /**
         * zoom is the requested new state. The return value is consulted only for user taps, where
         * true accepts the change. isFromUser is false for a reset caused by hiding the layout.
         */
        boolean onZoom(StartZoomElement stick, boolean zoom, boolean isFromUser);
    }

    public final String EDIT_TAG = "StartZoomElement";
    public final String EDIT_VER = "1";

    /**
     * Defaults to 2.0 when the XML gives no zoomScale.
     */
    public float zoomScale = 2.0f;

    public StartZoomEventListener listener = null;

    public final LayoutEditableElement editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    /**
     * Gives callers a builder that creates this element from its layout resource.
     */
    public static ElementBuilder getElementBuilder(Context context) {
        return new StartZoomElementBuilder(context);
    }

    public StartZoomElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartZoomElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartZoomElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartZoomElement, defStyle, 0);

        // getFloat's default argument keeps 2.0 when the attribute is missing, so no hasValue
        // check is needed here.
        zoomScale = a.getFloat(R.styleable.StartZoomElement_zoomScale, zoomScale);

        editableElementDelegate.loadFromAttributes(context, attrs, defStyle);

        a.recycle();
    }

    @Override
    public boolean applyEdit(XmlPullParser parser) {
        return editableElementDelegate.applyEdit(parser);
    }

    @Override
    public void applyProperty(String name, String value) {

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
    public String getEditId() {
        return editableElementDelegate.getEditId();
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

    public float getZoomScale() {
        return zoomScale;
    }

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    @Override
    public void onDraw(Canvas canvas) {
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    /**
     * Acts only when selected, so hiding the layout while zoom is off sends no event. The
     * listener's return value is ignored here and the button is always cleared.
     */
    private void toggleReset() {
        // reset
        if (isSelected()) {
            setPressed(false);
            setSelected(false);
            StartZoomEventListener eventListener = this.listener;
            if (eventListener != null) {
                eventListener.onZoom(this, false, false);
            }
        }
    }

    @Override
    public void onLayoutHide() {
        toggleReset();
    }

    /**
     * Nothing is restored on show, so a zoom that was reset on hide stays off.
     */
    @Override
    public void onLayoutShow() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }

        boolean zoom;
        StartZoomEventListener eventListener;

        // Only down, up and cancel are handled. Moves and extra pointers change nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Visually compress the button
                setPressed(true);
                break;

            case MotionEvent.ACTION_UP:
                {
                    // Unpress the button
                    setPressed(false);

                    // The toggle happens on release, so a gesture that ends in ACTION_CANCEL never
                    // changes zoom.
                    zoom = !isSelected();

                    // Fire the zoom event
                    boolean selected = false;
                    eventListener = this.listener;
                    // With no listener the request is accepted. For example, an unselected button
                    // asks for zoom true, and if the listener returns false, it stays unselected.
                    // Turning off always ends unselected, because selected starts false and would
                    // only become zoom, which is also false.
                    if (eventListener == null || eventListener.onZoom(this, zoom, true)) {
                        selected = zoom;
                    }
                    setSelected(selected);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears the press. The selected state is left as it was.
                setPressed(false);
                break;
        }

        // We always handle the event
        return true;
    }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {

    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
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
    public void resize(float size) {
        editableElementDelegate.resize(size);
    }

    public void setEventListener(StartZoomEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAlphaValue(float alpha) {
        // With the build tag set, alpha is mapped into 0.5 to 1.0. For example 0.2 gives 0.6, so
        // the button stays half visible at zero.
        Object tag = getTag(R.id.tag_view_build);
        if (null != tag) {
            setAlpha(0.5f + alpha * 0.5f);
        }
        else {
            setAlpha(alpha);
        }
    }

    /**
     * 设置元素基本信息
     */
    public static class StartZoomElementBuilder extends ElementBuilder {
        public StartZoomElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            // Inflating with a null root returns the layout's top view without a parent, so that
            // view's XML layout parameters are not applied.
            return LayoutInflater.from(context).inflate(R.layout.layout_start_zoom_element, null);
        }

        @Override
        public ElementBuilder property(String name, String value) {
            // The element is created on the first call and reused after that. The name and value
            // are ignored, and returning this allows calls to be chained.
            if (this.element == null) {
                this.element = obtain(context);
            }
            return this;
        }
    }
}
