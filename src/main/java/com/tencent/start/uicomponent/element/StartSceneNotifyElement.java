/*
 * A button that, when pressed, tells the nearest enclosing ManualSceneAware view about its
 * sceneId, layoutId and extra values, which it reads from XML attributes. The search up the parent
 * chain is posted during construction, so it runs once the view is in a hierarchy, and its result
 * is kept in manualSceneAware. Each touch goes first to the LayoutEditableElement delegate, which
 * also handles saving, sizing, selection and edit drawing. Only when the delegate declines the
 * touch does the press-and-notify handling run.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.ManualSceneAware;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartSceneNotifyElement extends AppCompatButton implements AlphaElement, EditableElement, SizeEditableElement {
    public final String EDIT_TAG = "StartSceneNotifyElement";
    public final String EDIT_VER = "1";

    /**
     * Notification happens only while this is zero or more, so a negative sceneId from XML turns
     * notification off.
     */
    public int sceneId = 0;
    public int layoutId = 0;
    public String extra = "";

    /**
     * Stays null until the posted lookup in init finds an ancestor. If no ancestor implements
     * ManualSceneAware, it stays null and presses notify no one.
     */
    public ManualSceneAware manualSceneAware = null;

    /**
     * This is built after EDIT_TAG and EDIT_VER because field initialisers run in declaration
     * order. It exists before any constructor body runs, so init can load attributes into it.
     */
    public final LayoutEditableElement editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    public StartSceneNotifyElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartSceneNotifyElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartSceneNotifyElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * No named properties are recognised, so every name and value pair is ignored.
     */
    @Override
    public void applyProperty(String name, String value) {

    }

    /**
     * The pressed state follows the finger, but the notification fires on ACTION_DOWN. It fires
     * once per gesture even if the gesture is later cancelled.
     */
    private void handleClickTypeEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (manualSceneAware != null && sceneId >= 0) {
                    // The callback is posted rather than called directly, so the listener runs
                    // after the current touch dispatch has returned.
                    post(new Runnable() {
                                @Override
                                public void run() {
                                    manualSceneAware.onManualSceneNotify(sceneId, layoutId, extra);
                                }
                            }
                    );
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartSceneNotifyElement, defStyle, 0);

        // The hasValue checks keep the field defaults when an attribute is missing. For extra this
        // keeps "" instead of the null that getString would give.
        if (a.hasValue(R.styleable.StartSceneNotifyElement_sceneId)) {
            sceneId = a.getInt(R.styleable.StartSceneNotifyElement_sceneId, sceneId);
        }
        if (a.hasValue(R.styleable.StartSceneNotifyElement_layoutId)) {
            layoutId = a.getInt(R.styleable.StartSceneNotifyElement_layoutId, layoutId);
        }
        if (a.hasValue(R.styleable.StartSceneNotifyElement_extra)) {
            extra = a.getString(R.styleable.StartSceneNotifyElement_extra);
         }

        // find by scene aware
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The walk starts at the direct parent and stops at the first match, so the
                // closest ManualSceneAware ancestor wins.
                ViewParent p = getParent();
                while (p != null) {
                    if (p instanceof ManualSceneAware) {
                        manualSceneAware = (ManualSceneAware) p;
                        break;
                    }
                    p = p.getParent();
                }
            }
        };

        // During construction getParent() is still null, so the lookup is deferred until the
        // queued runnable executes.
        post(runnable);

        editableElementDelegate.loadFromAttributes(context, attrs, defStyle);

        // The TypedArray must not be read after recycle, so this stays last in init.
        a.recycle();
    }

    @Override
    public boolean applyEdit(XmlPullParser parser) {
        return editableElementDelegate.applyEdit(parser);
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

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The edit overlay is drawn first and the button content is painted over it.
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the delegate consumes touches, for example during layout editing, presses do not
        // notify the scene.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }

        // Returning true for ACTION_DOWN is what makes the view receive the later UP or CANCEL,
        // which clears the pressed state.
        handleClickTypeEvent(event);

        // We always handle the event
        return true;
    }

    @Override
    public boolean performClick() {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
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
    public boolean saveEdit(XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
    }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {

    }

    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    @Override
    public void setAlphaValue(float alpha) {
        // With the build tag set, alpha is mapped into 0.5 to 1.0. For example 0 gives 0.5 and 0.4
        // gives 0.7, so the button never becomes fully transparent.
        Object tag = getTag(R.id.tag_view_build);
        if (null != tag) {
            setAlpha(0.5f + alpha * 0.5f);
        }
        else {
            setAlpha(alpha);
        }
    }
}
