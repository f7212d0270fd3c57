/*
 * Wraps a stick view for layout editing. It draws edit overlays, lets the user drag and resize the
 * view's rectangle inside a parent rectangle, and saves or loads the position as fractions in XML.
 * targetBounds and parentBound are held by reference, and drag and resize change targetBounds in
 * place. New positions reach the view as three tags: center x and y as fractions of parent width
 * and height, and height as a fraction of parent height, followed by requestLayout. Touch handling
 * and onDraw do nothing until beginEdit sets editing, and beginEdit's posted runnable finds the
 * nearest EditActionAware ancestor, which then receives the down, move, resize and remove
 * callbacks.
 */
package com.tencent.start.uicomponent.edit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.baselayout.utils.ViewUtil;
import com.tencent.start.layout.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StickEditableElement implements EditableElement, SizeEditableElement {

    /**
     * ID and VERSION are attributes on the element's own tag; RELATIVE_X, RELATIVE_Y and HEIGHT
     * name child elements whose text holds one float each.
     */
    public static final String ID = "id";
    public static final String VERSION = "version";
    public static final String RELATIVE_X = "defaultStickRelativeX";
    public static final String RELATIVE_Y = "defaultStickRelativeY";
    public static final String HEIGHT = "stickHeightPercent";
    public final View view;
    /**
     * The stick's rectangle in parent coordinates; drag and resize overwrite it, and every saved
     * ratio is computed from it.
     */
    public final Rect targetBounds;
    public final Rect parentBound;
    public final String tag;
    public final String version;
    /**
     * Set in beginEdit's runnable and restored by endEdit only for non-editable elements, which
     * are hidden while editing.
     */
    public int visibility = View.VISIBLE;
    public boolean editable = true;
    public boolean editing = false;
    public boolean selected = false;
    public boolean modified = false;
    /**
     * Stays null until beginEdit's posted runnable runs and finds an ancestor, so callbacks before
     * then are skipped.
     */
    public EditActionAware editActionAware = null;

    public boolean pressing = false;
    /**
     * Offset from the finger's raw screen position to the rectangle's top-left corner, taken on
     * down, so the rectangle keeps its grip point instead of jumping under the finger.
     */
    public float dx;
    public float dy;
    /**
     * Becomes true once a move passes the touch slop, and stays true until up or cancel.
     */
    public boolean dragging = false;
    /**
     * Scratch copy of targetBounds, so onDraw can inset it without changing the real bounds.
     */
    public final Rect targetRect = new Rect();
    public final Paint boundStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint boundFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint aimNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint aimSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint layoutBoundFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param view         当前编辑的view
     * @param targetBounds view的bounds
     * @param parentBound  父布局的bounds
     * @param tag          在xml中的tag
     * @param version      xml解析的版本号
     */
    public StickEditableElement(View view, Rect targetBounds,
            Rect parentBound, String tag, String version) {
        this.view = view;
        this.targetBounds = targetBounds;
        this.parentBound = parentBound;
        this.tag = tag;
        this.version = version;

        boundStrokePaint.setColor(Color.parseColor("#1AFFFFFF"));
        boundStrokePaint.setStyle(Paint.Style.STROKE);
        boundStrokePaint.setStrokeWidth(ViewUtil.dp2px(view.getContext(), 1));

        boundFillPaint.setColor(Color.parseColor("#330F578A"));
        boundFillPaint.setStyle(Paint.Style.FILL);
        boundFillPaint.setStrokeWidth(ViewUtil.dp2px(view.getContext(), 1));

        aimNormalPaint.setColor(Color.parseColor("#33FFFFFF"));
        aimNormalPaint.setStyle(Paint.Style.STROKE);
        aimNormalPaint.setStrokeWidth(ViewUtil.dp2px(view.getContext(), 1));
        aimSelectedPaint.setColor(Color.parseColor("#FF0195FF"));
        aimSelectedPaint.setStyle(Paint.Style.STROKE);
        aimSelectedPaint.setStrokeWidth(ViewUtil.dp2px(view.getContext(), 1));

        layoutBoundFillPaint.setColor(Color.parseColor("#4D000000"));
        layoutBoundFillPaint.setStyle(Paint.Style.FILL);
        layoutBoundFillPaint.setStrokeWidth(ViewUtil.dp2px(view.getContext(), 1));
    }

    /**
     * 绘制瞄准框
     */
    private void drawAimRect(Canvas canvas, Paint paint, Rect rect, float aimAngleLen) {
        // Draws two segments at each corner, each aimAngleLen long and running inward along the
        // edges; for a rect of (0,0,100,50) and length 6, the top-left corner gets (0,0)-(6,0) and
        // (0,0)-(0,6).
        float[][] lines = new float[8][4];
        lines[0] = new float[]{rect.left, rect.top, rect.left + aimAngleLen, rect.top};
        lines[1] = new float[]{rect.left, rect.top, rect.left, rect.top + aimAngleLen};
        lines[2] = new float[]{rect.right, rect.top, rect.right - aimAngleLen, rect.top};
        lines[3] = new float[]{rect.right, rect.top, rect.right, rect.top + aimAngleLen};
        lines[4] = new float[]{rect.left, rect.bottom, rect.left, rect.bottom - aimAngleLen};
        lines[5] = new float[]{rect.left, rect.bottom, rect.left + aimAngleLen, rect.bottom};
        lines[6] = new float[]{rect.right, rect.bottom, rect.right - aimAngleLen, rect.bottom};
        lines[7] = new float[]{rect.right, rect.bottom, rect.right, rect.bottom - aimAngleLen};
        for (float[] pts : lines) {
            canvas.drawLines(pts, paint);
        }
    }

    @Override
    public boolean applyEdit(XmlPullParser parser) {
        // Non-editable elements report success without reading the parser, so the caller's parser
        // position stays unchanged.
        if (!editable) {
            StartLog.d(tag, "Element " + getEditId() + " applyEdit return cause editable is " + editable);
            return true;
        }

        try {
            int type;
            // Starts at the parser's current event and stops at END_DOCUMENT or at an END_TAG of
            // depth 1. Values read from children go into view tags, and any other child goes to
            // the view's applyProperty only if the view is an EditableElement carrying the
            // tag_view_build tag.
            do {
                type = parser.getEventType();
                if (type == XmlPullParser.START_TAG) {

                    String name = parser.getName();
                    StartLog.d(tag, "Element applyEdit id " + getEditId() + " name " + name + " depth " + parser.getDepth() + " eventType " + type);
                    if (tag.equals(name)) {
                        parser.getAttributeValue(null, VERSION);
                    } else if (RELATIVE_X.equals(name)) {
                        // nextText leaves the parser on this child's END_TAG, and the next() at
                        // the bottom of the loop moves past it. A float that does not parse ends
                        // in the catch and returns false, and any tags already set stay set.
                        float sx = Float.parseFloat(parser.nextText());
                        view.setTag(R.id.tag_view_sx, sx);
                    } else if (RELATIVE_Y.equals(name)) {
                        float sy = Float.parseFloat(parser.nextText());
                        view.setTag(R.id.tag_view_sy, sy);
                    } else if (HEIGHT.equals(name)) {
                        float sh = Float.parseFloat(parser.nextText());
                        view.setTag(R.id.tag_view_sh, sh);
                    } else if (view instanceof EditableElement && view.getTag(R.id.tag_view_build) != null) {
                        String value = parser.nextText();
                        ((EditableElement) view).applyProperty(name, value);
                    }
                }

                parser.next();
                type = parser.getEventType();
            } while (type != XmlPullParser.END_DOCUMENT && (type != XmlPullParser.END_TAG || parser.getDepth() != 1));
            // The tags only take effect after layout runs again.
            view.requestLayout();
        } catch (Exception e) {
            StartLog.e("StartArrow8Element", "Exception in applyEdit: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    @Override
    public void beginEdit() {
        // NOTE editable为true时才会进入编辑状态
        if (editable) {
            editing = true;
        }

        // Posted so the parent chain and the current visibility are read after the view is
        // attached and laid out, not during this call.
        view.post(new Runnable() {
            @Override
            public void run() {
                visibility = view.getVisibility();
                // Editable elements are forced visible for editing; other elements turn INVISIBLE
                // but keep their space in the layout.
                view.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);

                // 寻找上层的EditActionAware
                ViewParent start = view.getParent();
                while (start != null) {
                    if (start instanceof EditActionAware) {
                        editActionAware = (EditActionAware) start;
                        break;
                    }
                    start = start.getParent();
                }
            }
        });
    }

    @Override
    public void endEdit() {
        editing = false;
        selected = false;

        if (!editable) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public String getEditId() {
        // Returns the resource entry name of the view id, or "#no_id" when the view has no id or
        // the id is not a named resource.
        int id = view.getId();
        if (id == View.NO_ID) {
            return "#no_id";
        }
        try {
            return view.getContext().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "#no_id";
        }
    }

    @Override
    public float getDefaultSize() {
        return 0f;
    }

    @Override
    public float getMaxSize() {
        // Scales the current height to a short side of 1080 and takes the larger of that and 492.
        // For example, on a 2400x1080 screen a 300 px bounds height gives max(300, 492) = 492, so
        // the result is 492/1080 ≈ 0.456. A 600 px height gives 600/1080 ≈ 0.556.
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        final int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        float maxHeight = Math.max(targetBounds.height() * 1080f / height, 492);
        return maxHeight / 1080;
    }

    @Override
    public float getMinSize() {
        // Same scaling with a cap of 144: a 300 px height gives min(300, 144) = 144, so 144/1080 ≈
        // 0.133, and a 100 px height gives 100/1080 ≈ 0.093.
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        final int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        float minHeight = Math.min(targetBounds.height() * 1080f / height, 144);
        return minHeight / 1080;
    }

    @Override
    public float getSize() {
        // Height as a fraction of the parent height; for example, 300 in a 1080 parent gives about
        // 0.278. A zero parent height gives Infinity or NaN from float division.
        return targetBounds.height() * 1f / parentBound.height();
    }

    @Override
    public boolean hasModified() {
        // A non-editable element never reports changes, even if setModified(true) was called.
        return editable && modified;
    }

    public boolean isEditing() {
        return editing;
    }

    public void loadFromAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attributeSet,
                R.styleable.EditableElement, defStyleAttr, 0);

        // editable changes only when the attribute is present; otherwise it keeps its default of
        // true.
        if (a.hasValue(R.styleable.EditableElement_elementEditable)) {
            editable = a.getBoolean(R.styleable.EditableElement_elementEditable, editable);
        }

        a.recycle();
    }

    public void onDraw(Canvas canvas) {
        if (editing) {
            // draw bounds
            targetRect.set(targetBounds);
            canvas.drawRect(targetRect, boundStrokePaint);

            // draw aim rect
            Paint aimPaint = (pressing || selected) ? aimSelectedPaint : aimNormalPaint;
            float aimAngleLen = ViewUtil.dp2px(view.getContext(), 6);
            drawAimRect(canvas, aimPaint, targetRect, aimAngleLen);

            if (pressing || selected) {
                // layout bounds
                canvas.drawRect(parentBound, layoutBoundFillPaint);

                // target bounds
                targetRect.inset(ViewUtil.dp2px(view.getContext(), .5f),
                        ViewUtil.dp2px(view.getContext(), .5f));
                canvas.drawRect(targetRect, boundFillPaint);
            }
        }
    }

    /**
     * While editing, every event is consumed, including touches outside the bounds; otherwise it
     * returns false so normal handling goes on.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (editing) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    float px = event.getX();
                    float py = event.getY();
                    // The hit test uses view-local coordinates, but moves use raw screen
                    // coordinates plus dx/dy, so a finger delta moves the bounds by the same
                    // number of pixels.
                    if (targetBounds.contains((int) px, (int) py)) {
                        dx = targetBounds.left - event.getRawX();
                        dy = targetBounds.top - event.getRawY();
                        pressing = true;
                        if (editActionAware != null) {
                            editActionAware.onDown(view);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (pressing) {
                        // Keeps the top-left corner within [0, parent size − target size]; for
                        // example, a 200 wide target in a 1920 wide parent gets x clamped to [0,
                        // 1720].
                        float x = constraint(event.getRawX() + dx, 0,
                                parentBound.width() - targetBounds.width());
                        float y = constraint(event.getRawY() + dy, 0,
                                parentBound.height() - targetBounds.height());
                        int touchSlop = ViewUtil.dp2px(view.getContext(), 5f);
                        // Compares squared distances to avoid a square root; with a 15 px slop, a
                        // move must pass 225 squared px before the drag starts, and every move
                        // after that is applied.
                        if (dragging || dist2(x, y, targetBounds.left, targetBounds.top) > touchSlop * touchSlop) {
                            targetBounds.offsetTo((int) x, (int) y);
                            // Stores the center as a fraction; for example, left 100 and width 200
                            // in a 1920 parent give center 200, so sx ≈ 0.104.
                            float sx = targetBounds.centerX() * 1f / parentBound.width();
                            float sy = targetBounds.centerY() * 1f / parentBound.height();
                            view.setTag(R.id.tag_view_sx, sx);
                            view.setTag(R.id.tag_view_sy, sy);

                            // The first applied move reports onMove; later moves report onMoving.
                            // Every applied move sets modified.
                            if (!dragging) {
                                dragging = true;
                                modified = true;
                                if (editActionAware != null) {
                                    editActionAware.onMove(view);
                                }
                            } else {
                                modified = true;
                                if (editActionAware != null) {
                                    editActionAware.onMoving(view);
                                }
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                // Cancel is handled like up: a gesture that dragged reports onMoved, and one that
                // did not reports onUp, which a tap counts as.
                case MotionEvent.ACTION_CANCEL: {
                    if (pressing) {
                        pressing = false;
                        if (dragging) {
                            dragging = false;
                            if (editActionAware != null) {
                                editActionAware.onMoved(view);
                            }
                        } else {
                            if (editActionAware != null) {
                                editActionAware.onUp(view);
                            }
                        }
                    }
                    break;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void remove() {
        if (editActionAware != null) {
            editActionAware.onRemove(view);
        }
    }

    @Override
    public void resize(float size) {
        // 以中心点为锚点
        float cx = targetBounds.centerX();
        float cy = targetBounds.centerY();
        float newHeight = size * parentBound.height();
        float newWidth = targetBounds.width() * newHeight / targetBounds.height();
        if (newWidth > parentBound.width()) {
            return;
        }
        // Moves the center just far enough for the resized rectangle to fit inside parentBound.
        float x = constraint(cx, parentBound.left + newWidth / 2,
                parentBound.right - newWidth / 2);
        float y = constraint(cy, parentBound.top + newHeight / 2,
                parentBound.bottom - newHeight / 2);
        targetBounds.set((int) (x - newWidth / 2), (int) (y - newHeight / 2),
                (int) (x + newWidth / 2), (int) (y + newHeight / 2));
        float sx = targetBounds.centerX() * 1f / parentBound.width();
        float sy = targetBounds.centerY() * 1f / parentBound.height();
        float sh = targetBounds.height() * 1f / parentBound.height();
        view.setTag(R.id.tag_view_sx, sx);
        view.setTag(R.id.tag_view_sy, sy);
        view.setTag(R.id.tag_view_sh, sh);

        view.requestLayout();

        modified = true;
        if (editActionAware != null) {
            editActionAware.onResize(view);
        }
    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        if (!editable) {
            StartLog.d(tag, "Element " + getEditId() + " saveEdit return cause editable is " + editable);
            return true;
        }

        // Uses the same ratios that drag and resize write into the tags, so a save followed by
        // applyEdit restores the same center and height.
        float sx = targetBounds.centerX() * 1f / parentBound.width();
        float sy = targetBounds.centerY() * 1f / parentBound.height();
        float sh = targetBounds.height() * 1f / parentBound.height();
        try {
            String id = getEditId();

            // Writes the element tag with version and id attributes, three float children, then
            // the view's own properties, if any.
            serializer.startTag(null, tag);

            serializer.attribute(null, VERSION, version);
            serializer.attribute(null, ID, id);

            serializer.startTag(null, RELATIVE_X);
            serializer.text(String.valueOf(sx));
            serializer.endTag(null, RELATIVE_X);

            serializer.startTag(null, RELATIVE_Y);
            serializer.text(String.valueOf(sy));
            serializer.endTag(null, RELATIVE_Y);

            serializer.startTag(null, HEIGHT);
            serializer.text(String.valueOf(sh));
            serializer.endTag(null, HEIGHT);

            if (view instanceof EditableElement && view.getTag(R.id.tag_view_build) != null) {
                ((EditableElement) view).saveProperties(serializer);
            }

            serializer.endTag(null, tag);
            // Cleared only after every write succeeds; if any write throws, the method returns
            // false and modified keeps its value.
            modified = false;
        } catch (Exception e) {
            StartLog.e(tag, "Exception in saveEdit: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {
    }

    @Override
    public void select(boolean selected) {
        this.selected = selected;
        // Redraws so onDraw picks the paint that matches the new selected state.
        view.invalidate();
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public void applyProperty(String name, String value) {
    }

    /**
     * Clamps a value into [min, max]; for example, constraint(-5, 0, 100) gives 0. If min is
     * greater than max, a value below min still becomes min.
     */
    private float constraint(float position, float min, float max) {
        if (position < min) {
            position = min;
        } else if (position > max) {
            position = max;
        }
        return position;
    }

    /**
     * Squared distance between two points; for example, (3,4) against (0,0) gives 25.
     */
    private float dist2(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return dx * dx + dy * dy;
    }
}
