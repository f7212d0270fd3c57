/*
 * A view that turns vertical finger drags into discrete mouse-wheel steps for a
 * StartWheelEventListener. On touch down it records the starting Y and the first pointer's id,
 * then reports onMouseWheelBegin with the hover coordinates that other code sets through setHoverX
 * and setHoverY. Each move that strays more than 10 pixels from the last reference Y reports one
 * step of +1 or -1 and moves the reference to the current Y. Up or cancel reports onMouseWheelEnd.
 * Drawing sizes the optional background drawable to the padded content area on every frame.
 * Editing, saving and sizing are forwarded to a LayoutEditableElement, which gets first refusal on
 * each touch.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartWheelElement extends View implements EditableElement, SizeEditableElement {

    public final String EDIT_TAG = "StartWheelElement";
    public final String EDIT_VER = "1";

    /**
     * For onMouseWheel, delta is always +1 or -1. The x and y passed to begin and end are the
     * hover values, not the touch position.
     */
    public interface StartWheelEventListener {
        void onMouseWheelBegin(StartWheelElement obj, float x, float y);
        void onMouseWheel(StartWheelElement obj, float delta);
        void onMouseWheelEnd(StartWheelElement obj, float x, float y);
    }

    /**
     * Loaded from XML in init. A missing attribute leaves the field null.
     */
    public Drawable wheelForeground;
    public Drawable wheelBackground;

    /**
     * backBounds is created on the first draw and then reused, being reset on each later draw.
     */
    public Rect foreBounds;
    public Rect backBounds;

    /**
     * This is -1 until setHoverX is called. It is passed unchanged to the begin and end callbacks.
     */
    public float hoverX = -1;
    public float hoverY = -1;

    /**
     * The id of pointer 0 at ACTION_DOWN. A move is ignored unless that pointer is still in the
     * event.
     */
    public int pointId = 0;

    /**
     * The Y that the next move is measured against. It changes only at down, at the first draw,
     * and when a step fires.
     */
    public float lastY = 0;

    public final LayoutEditableElement editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    public StartWheelElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartWheelElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartWheelElement(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartWheelElement, defStyle, 0);

        if (a.hasValue(R.styleable.StartWheelElement_wheelForeground)) {
            wheelForeground = a.getDrawable(R.styleable.StartWheelElement_wheelForeground);
            // setCallback lets the drawable ask this view to redraw. It is called only when the
            // attribute exists, so a null drawable is never touched.
            wheelForeground.setCallback(this);
        }
        if (a.hasValue(R.styleable.StartWheelElement_wheelBackground)) {
            wheelBackground = a.getDrawable(R.styleable.StartWheelElement_wheelBackground);
            wheelBackground.setCallback(this);
        }

        // Called before recycle so the delegate reads the same attribute set while it is still
        // valid.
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

    public float getHoverX() {
        return hoverX;
    }

    public float getHoverY() {
        return hoverY;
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
        // The edit overlay is drawn before the background, so the background may cover it.
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);

        // backBounds is updated on every draw from the current size and padding. On the first
        // draw lastY starts at the content centre so a move before any down has a reference
        // point.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // For example, a 200 by 100 view with 10 pixels of padding on each side gives a 180 by 80
        // content area. backBounds is then (10, 10, 190, 90) and its centre Y is 50.
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        if (backBounds == null) {
            backBounds = new Rect(paddingLeft, paddingTop, contentWidth + paddingLeft, contentHeight + paddingTop);

            lastY = backBounds.centerY();
        } else {
            backBounds.set(paddingLeft, paddingTop, contentWidth + paddingLeft, contentHeight + paddingTop);
        }

        // With no background attribute the view draws only the delegate's overlay.
        if (wheelBackground != null) {
            wheelBackground.setBounds(backBounds);
            wheelBackground.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the delegate consumes touches, for example when it is being edited, no wheel
        // events fire.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }

        int actionMasked = event.getAction();

        // Handle the action
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            {
                lastY = event.getY();
                // Pointer 0 is the only one tracked. Extra fingers do not change the reference.
                pointId = event.getPointerId(0);

                StartWheelEventListener eventListener = this.listener;
                if (eventListener != null) {
                    eventListener.onMouseWheelBegin(this, getHoverX(), getHoverY());
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                int pointerIndex = event.findPointerIndex(this.pointId);
                if (pointerIndex != -1) {
                    float ry = event.getY();
                    // dy is positive when the finger moves up. For example, from lastY 100 a move
                    // to 85 gives dy 15, which fires +1 and sets lastY to 85. A move to 95 gives
                    // dy 5, which fires nothing and leaves lastY at 100, so small moves add up
                    // until they cross the threshold.
                    float dy = lastY - ry;

                    // One step is reported per move event however far the finger went, so a
                    // 40-pixel jump still yields a single +1.
                    if (Math.abs(dy) > 10) {
                        StartWheelEventListener eventListener = this.listener;
                        if (eventListener != null) {
                            eventListener.onMouseWheel(this, dy > 0 ? 1.0f : -1.0f);
                        }
                        // The reference advances only when a step fires, so the next step needs a
                        // further 10 pixels from here.
                        lastY = ry;

                        StartLog.d(EDIT_TAG, "dy: " + dy);
                    }
                }

                invalidate();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // Cancel is treated like up, so a begin is followed by an end even when the
                // gesture is taken away.
                StartWheelEventListener eventListener = this.listener;
                if (eventListener != null) {
                    eventListener.onMouseWheelEnd(this, getHoverX(), getHoverY());
                }
                invalidate();
                break;
            }

            // These actions are accepted but produce no callback.
            case MotionEvent.ACTION_BUTTON_PRESS:
            case MotionEvent.ACTION_BUTTON_RELEASE:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_SCROLL:
            default:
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

    /**
     * Null by default. Every callback site reads it into a local and checks for null first.
     */
    public StartWheelEventListener listener = null;

    /**
     * Replaces any earlier listener. Passing null stops all wheel callbacks.
     */
    public void setEventListener(StartWheelEventListener listener) {
        this.listener = listener;
    }

    /**
     * Stored only for the begin and end callbacks. It does not affect drawing or touch handling.
     */
    public void setHoverX(float hoverX) {
        this.hoverX = hoverX;
    }

    public void setHoverY(float hoverY) {
        this.hoverY = hoverY;
    }
}
