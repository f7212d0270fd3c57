/*
 * A button that flips its selected state on each completed tap and reports every change to one
 * StartLRToggleEventListener, with a flag that tells taps apart from other changes. Touches go
 * first to a LayoutEditableElement delegate, which also serves all edit and size calls and draws
 * before the button; the toggle's own handling runs only when the delegate does not consume the
 * event. The toggleSelected attribute can set a starting selection, and hiding the layout clears
 * it. The toggle keeps no properties, so the builder only inflates the layout and the property
 * methods do nothing.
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

public class StartLRToggleElement extends AppCompatButton implements
        AlphaElement, EditableElement, SizeEditableElement, LayoutChangeAware {
    public final String EDIT_TAG = "StartLRToggleElement";
    public final String EDIT_VER = "1";

    public static ElementBuilder getElementBuilder(Context context) {
        return new StartLRToggleElementBuilder(context);
    }

    public static class StartLRToggleElementBuilder extends ElementBuilder {
        public StartLRToggleElementBuilder(Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.layout_start_lr_toggle_element, null);
        }

        @Override
        public ElementBuilder property(String key, String value) {
            // Inflates the view on first use; every key and value is ignored.
            if (element == null) {
                element = obtain(context);
            }
            return this;
        }
    }

    public StartLRToggleEventListener listener = null;
    /**
     * Field initializers run before the constructor body, so the delegate already exists when init
     * calls loadFromAttributes on it.
     */
    public final LayoutEditableElement editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    public void setEventListener(StartLRToggleEventListener listener) {
        this.listener = listener;
    }

    public StartLRToggleElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartLRToggleElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartLRToggleElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.StartLRToggleElement, defStyleAttr, 0);
        if (typedArray.hasValue(R.styleable.StartLRToggleElement_toggleSelected)) {
            final boolean isSelected = typedArray.getBoolean(R.styleable.StartLRToggleElement_toggleSelected, false);
            // The selection is applied at once; only the notification is deferred, and it carries
            // press=false. If no listener has been set by the time the posted runnable runs, the
            // starting state is never reported.
            setSelected(isSelected);
            // 构造完成后再通知监听器
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLRToggleChanged(StartLRToggleElement.this, isSelected, false);
                    }
                }
            });
        }

        editableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);

        typedArray.recycle();
    }

    private void toggleReset() {
        // Does nothing when the toggle is not selected, so hiding an unselected toggle sends no
        // event; otherwise it clears pressed and selected and reports press=false.
        if (isSelected()) {
            setPressed(false);
            setSelected(false);
            if (listener != null) {
                listener.onLRToggleChanged(this, false, false);
            }
        }
    }

    /*------------ 编辑Edit ------------*/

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
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
    }

    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    /*------------ 大小Size ------------*/

    @Override
    public float getDefaultSize() {
        // A fixed default, whereas the min, max and current size all come from the delegate.
        return 0.15f;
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
    public void resize(float size) {
        editableElementDelegate.resize(size);
    }

    /*------------ 配置Properties ------------*/

    @Override
    public void applyProperty(String key, String value) { }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException { }

    /*------------ 透明度Alpha ------------*/

    @Override
    public void setAlphaValue(float alpha) {
        // 带有 tag_view_build 标记时透明度为 0.5 + alpha * 0.5
        if (getTag(R.id.tag_view_build) != null) {
            // For example, alpha 0 gives 0.5 and alpha 1 gives 1.0, so a tagged view never goes
            // below half opacity.
            setAlpha(0.5f + alpha * 0.5f);
        } else {
            setAlpha(alpha);
        }
    }

    /*------------ 布局 Layout ------------*/

    @Override
    public void onLayoutHide() {
        // Hiding the layout clears the selection, and onLayoutShow does not restore it.
        toggleReset();
    }

    @Override
    public void onLayoutShow() { }

    /*------------ 触控事件 Touch ------------*/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the delegate consumes the event, the toggle state stays the same and the view is
        // only redrawn so the delegate's drawing in onDraw updates.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }

        // The selection flips only on ACTION_UP, with press=true; ACTION_CANCEL just clears the
        // pressed look, so an aborted touch leaves the state as it was.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                final boolean selected = !isSelected();
                setSelected(selected);
                if (listener != null) {
                    listener.onLRToggleChanged(this, selected, true);
                }
                break;
        }

        // Returns true for every event, including moves, so the view gets the rest of the gesture;
        // super.onTouchEvent is never called, so the button's own click handling does not run.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The delegate draws first, so the button's normal drawing is painted over it.
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    /*------------ 回调监听 Listener ------------*/

    public interface StartLRToggleEventListener {
        /**
         * selected is the new state; press is true only on the tap path in onTouchEvent and false
         * for the attribute-driven start and for toggleReset.
         */
        void onLRToggleChanged(StartLRToggleElement toggle, boolean selected, boolean press);
    }
}
