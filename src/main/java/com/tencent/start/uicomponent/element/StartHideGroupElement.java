/*
 * A button that, when released, switches sets of views inside the enclosing StartVirtualLayout
 * between VISIBLE and GONE. The view-id names come from comma-separated XML attributes, are
 * resolved once in init into the hideIds and showIds arrays, and updateState later looks each id
 * up under the nearest StartVirtualLayout ancestor. In toggle mode each tap flips selection and
 * applies it; in one-shot mode each tap applies the hiding state, which is undone when this button
 * becomes visible again. When elementStateful is set, the selected state is written to and
 * restored from XML through saveState and loadState, and editing behaviour is handed to a
 * LayoutEditableElement.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.baselayout.utils.ViewUtil;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.StartVirtualLayout;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.StatefulElement;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StartHideGroupElement extends AppCompatButton implements AlphaElement, EditableElement, SizeEditableElement, StatefulElement {
    public final String EDIT_TAG = "StartHideGroupElement";
    public final String EDIT_VER = "1";
    public final LayoutEditableElement editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    /**
     * actionType values read from the elementActionType attribute; any other value makes touches
     * flip selection without changing other views.
     */
    public static final int ACTION_TOGGLE = 1;

    public static final int ACTION_ONESHOT = 2;

    public int actionType = ACTION_TOGGLE;

    /**
     * Only the first hideCount and showCount slots hold ids; the arrays start with room for 32 and
     * double when full.
     */
    public int[] hideIds = new int[32];
    public int[] showIds = new int[32];
    public int hideCount;
    public int showCount;

    /**
     * When true, becoming INVISIBLE or GONE while selected clears selection and restores the
     * target views.
     */
    public boolean elementResetWhenInvisible = false;

    public boolean elementStateful = false;

    /**
     * Set by each constructor before init runs, because addHideID and addShowID return without
     * doing anything while it is null.
     */
    public Context context;


    private void addHideID(String name) {
        if (name == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // Names are resolved against R.id; only a positive result is kept, anything else is logged
        // and skipped.
        final int id = ViewUtil.getResourceId(context, R.id.class, name);
        if (id > 0) {
            // The count is raised before the capacity check: adding a 33rd id gives hideCount 33,
            // more than length 32, so the array is copied into 64 slots and the id goes to index
            // 32.
            hideCount += 1;
            if (hideCount > hideIds.length) {
                hideIds = Arrays.copyOf(hideIds, hideIds.length * 2);
            }
            hideIds[hideCount - 1] = id;
        } else {
            StartLog.w(EDIT_TAG, "Could not find id of \"" + name + "\"");
        }
    }

    private void addShowID(String name) {
        if (name == null) {
            return;
        }

        if (context == null) {
            return;
        }

        final int id = ViewUtil.getResourceId(context, R.id.class, name);
        // Unlike the hide list, any non-zero id is accepted here.
        if (id != 0) {
            showCount += 1;
            if (showCount > showIds.length) {
                showIds = Arrays.copyOf(showIds, showIds.length * 2);
            }
            showIds[showCount - 1] = id;
        } else {
            StartLog.w(EDIT_TAG, "Could not find id of \"" + name + "\"");
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartHideGroupElement, defStyle, 0);
        // Each attribute is read only if present, so the field defaults stay in force otherwise;
        // the id lists are parsed here, after the context field has been set.
        if (a.hasValue(R.styleable.StartHideGroupElement_elementActionType)) {
            actionType = a.getInt(R.styleable.StartHideGroupElement_elementActionType, actionType);
        }

        if (a.hasValue(R.styleable.StartHideGroupElement_elementHideIds)) {
            setHideIds(a.getString(R.styleable.StartHideGroupElement_elementHideIds));
        }

        if (a.hasValue(R.styleable.StartHideGroupElement_elementShowIds)) {
            setShowIds(a.getString(R.styleable.StartHideGroupElement_elementShowIds));
        }

        if (a.hasValue(R.styleable.StartHideGroupElement_elementResetWhenInvisible)) {
            elementResetWhenInvisible = a.getBoolean(R.styleable.StartHideGroupElement_elementResetWhenInvisible, elementResetWhenInvisible);
        }

        if (a.hasValue(R.styleable.StartHideGroupElement_elementStateful)) {
            elementStateful = a.getBoolean(R.styleable.StartHideGroupElement_elementStateful, elementStateful);
        }

        editableElementDelegate.loadFromAttributes(context, attrs, defStyle);
        a.recycle();
    }

    private void setHideIds(String value) {
        if (value == null) {
            return;
        }

        // Splits on commas without trimming: "a,b" adds a and b, while "a, b" passes " b" with its
        // leading space, and a trailing comma passes an empty final name.
        int start = 0;
        while (true) {
            int index = value.indexOf(',', start);
            if (index == -1) {
                addHideID(value.substring(start));
                break;
            }
            addHideID(value.substring(start, index));
            start = index + 1;
        }
    }

    private void setShowIds(String value) {
        if (value == null) {
            return;
        }

        int start = 0;
        while (true) {
            int index = value.indexOf(',', start);
            if (index == -1) {
                addShowID(value.substring(start));
                break;
            }
            addShowID(value.substring(start, index));
            start = index + 1;
        }
    }

    /**
     * true sends hide targets to GONE and show targets to VISIBLE; false does the opposite. Ids
     * are searched only under the nearest StartVirtualLayout ancestor, and without one the call
     * does nothing.
     */
    private void updateState(boolean isVisible) {
        View parent = null;
        ViewParent viewParent = getParent();
        while (viewParent != null && !(viewParent instanceof StartVirtualLayout)) {
            viewParent = viewParent.getParent();
        }
        // The loop stops either on a StartVirtualLayout or on null, and casting null gives null,
        // which the next check catches.
        parent = (View) viewParent;
        if (parent == null) {
            return;
        }

        for (int i = 0; i < hideCount; i++) {
            final View target = parent.findViewById(hideIds[i]);
            if (target != null) {
                target.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            } else {
                // A missing target is logged and skipped, so the remaining ids are still
                // processed.
                StartLog.w(EDIT_TAG, "Could not findViewById " + hideIds[i]);
            }
        }

        for (int i = 0; i < showCount; i++) {
            final View target = parent.findViewById(showIds[i]);
            if (target != null) {
                target.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else {
                StartLog.w(EDIT_TAG, "Could not findViewById " + showIds[i]);
            }
        }
    }


    public StartHideGroupElement(Context context) {
        super(context);
        this.context = context;
        init(context, null, 0);
    }

    public StartHideGroupElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    public StartHideGroupElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs, defStyle);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both resets clear pressed and selected before calling updateState(false), so the hidden
        // views reappear and the shown views are hidden again.
        if (elementResetWhenInvisible
                && (visibility == View.INVISIBLE || visibility == View.GONE)
                && this.isSelected()) {
            setPressed(false);
            setSelected(false);
            updateState(false);
        }

        // One-shot mode undoes its effect whenever this button turns VISIBLE again while still
        // selected.
        if (actionType == ACTION_ONESHOT && visibility == View.VISIBLE && this.isSelected()) {
            setPressed(false);
            setSelected(false);
            updateState(false);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Selection flips on every release in both modes; in one-shot mode updateState
                // always receives true, so a second tap before a reset reapplies the same hiding
                // instead of reversing it.
                boolean selected = !this.isSelected();
                this.setSelected(selected);
                if (actionType == ACTION_TOGGLE) {
                    updateState(selected);
                } else if (actionType == ACTION_ONESHOT) {
                    updateState(true);
                }
                break;
        }
        return true;
    }

    @Override
    public void setAlphaValue(float alpha) {
        // Alpha is mapped into 0.5 to 1.0 when the tag_view_build tag is set: 0 becomes 0.5 and 1
        // stays 1.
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
        // The delegate paints first, so the button's text is drawn over it.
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
    public void loadState(XmlPullParser parser) {
        // Does nothing unless elementStateful. Walks the parser from its current position until
        // END_DOCUMENT or an END_TAG at depth 1, and acts only on isSelected start tags.
        if (elementStateful) {
            try {
                do {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        StartLog.d(EDIT_TAG, "Element loadState id " + getEditId() + " name " + name + " depth " + parser.getDepth() + " eventType " + parser.getEventType());
                        if ("isSelected".equals(name)) {
                            // nextText leaves the parser on the matching END_TAG, which the loop
                            // then steps past with next().
                            boolean selected = Boolean.parseBoolean(parser.nextText());
                            // Applied later from the view's message queue, and only when the value
                            // differs, so a matching saved state causes no visibility change; in
                            // one-shot mode updateState(true) runs for either restored value.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isSelected() != selected) {
                                        StartLog.d(EDIT_TAG, "Element updateState id " + getEditId() + " selected " + selected);
                                        if (actionType == ACTION_TOGGLE) {
                                            setSelected(selected);
                                            updateState(selected);
                                        } else if (actionType == ACTION_ONESHOT) {
                                            setSelected(selected);
                                            updateState(true);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    parser.next();
                } while (parser.getEventType() != XmlPullParser.END_DOCUMENT && (parser.getEventType() != XmlPullParser.END_TAG || parser.getDepth() != 1));
            } catch (Exception e) {
                // Any failure is logged and ends loading; isSelected values already read still
                // have their posted updates pending.
                StartLog.e(EDIT_TAG, "Exception in loadState: " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void saveState(XmlSerializer serializer) {
        // Writes a StartHideGroupElement tag with the view's resource entry name as its id
        // attribute, holding one isSelected child whose text is true or false; nothing is written
        // unless elementStateful. Errors are logged, which can leave a partly written element in
        // the serializer.
        if (elementStateful) {
            try {
                String id = ViewUtil.getResourceEntryName(this);
                serializer.startTag(null, "StartHideGroupElement");
                serializer.attribute(null, "id", id);

                serializer.startTag(null, "isSelected");
                serializer.text(String.valueOf(isSelected()));
                serializer.endTag(null, "isSelected");

                serializer.endTag(null, "StartHideGroupElement");
            } catch (Exception e) {
                StartLog.e(EDIT_TAG, "Exception in saveState: " + e.getMessage(), e);
            }
        }
    }
}
