/*
 * Wraps a view placed in a ConstraintLayout so that an edit screen can drag it, resize it and
 * store its placement as XML. beginEdit turns on edit mode and, once the view's queue runs the
 * posted task, records the view's visibility and finds the nearest ancestor that implements
 * EditActionAware; onDraw and onTouchEvent only act while editing is true, and endEdit turns that
 * mode off. A drag moves the view and its buddy views by translation, and on release the final
 * position is folded into horizontal and vertical bias and the translation is cleared. saveEdit
 * writes bias and height percent under the element's tag and applyEdit reads the same names back;
 * both hand any other property to the view when it is itself an EditableElement carrying the build
 * tag.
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
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.baselayout.utils.ViewUtil;
import com.tencent.start.layout.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 可编辑元素
 */
public class LayoutEditableElement implements EditableElement, SizeEditableElement {

    /**
     * Attribute and child element names shared by saveEdit and applyEdit, so a saved element can
     * be read back by name.
     */
    public static final String ID = "id";
    public static final String VERSION = "version";
    public static final String HORIZONTAL_BIAS = "horizontalBias";
    public static final String VERTICAL_BIAS = "verticalBias";
    public static final String HEIGHT_PERCENT = "heightPercent";
    /**
     * 编辑前的原始布局的可见性
     */
    public int visibility = View.VISIBLE;
    /**
     * 可编辑属性
     */
    public boolean editable = true;
    /**
     * 正在编辑状态
     */
    public boolean editing = false;
    /**
     * 选中状态
     */
    public boolean selected = false;
    /**
     * 编辑后是否有修改
     */
    public boolean modified = false;
    /**
     * 元素编辑监听器
     */
    public EditActionAware editActionAware = null;
    /**
     * tag
     */
    public final String tag;
    /**
     * 版本号
     */
    public final String version;
    /**
     * 是否按下屏幕标识
     */
    public boolean pressing = false;
    /**
     * 是否拖动标识
     */
    public boolean dragging = false;
    /**
     * 按下时视图位置与触摸点的偏移
     */
    public float dx, dy;
    /**
     * 按下或选中状态绘制的矩形
     */
    public final Rect targetRect = new Rect();
    /**
     * 画笔
     */
    public final Paint boundStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The fill paint is used only while pressed or selected; the two aim paints draw the corner
     * marks in the normal and the pressed or selected state.
     */
    public final Paint boundFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint aimNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint aimSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 宿主视图
     */
    public final View view;
    /**
     * 关联视图列表
     */
    public final List<View> buddyViews = new ArrayList<>();

    /**
     * Filled in by the task posted from the constructor once the view has a size, and rewritten by
     * getMaxSize and getMinSize when the view supplies its own default size.
     */
    public int originWidth, originHeight;

    /**
     * 构造函数
     * @param view 被编辑的视图
     * @param tag tag
     * @param version 版本号
     */
    public LayoutEditableElement(View view, String tag, String version) {
        this.view = view;
        this.tag = tag;
        this.version = version;
        // All four paints draw 1dp strokes, so the frame keeps the same physical thickness on
        // every screen density.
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
        obtainViewSize();
    }

    /**
     * Draws two segments of length len at each corner, each pointing inward along one edge, so
     * only the corners of the rect are marked; drawLines takes four floats per segment.
     */
    private void drawAimRect(Canvas canvas, Paint paint, Rect rect, float len) {
        final float[][] lines = {
                { rect.left, rect.top, rect.left + len, rect.top },
                { rect.left, rect.top, rect.left, rect.top + len },
                { rect.right, rect.top, rect.right - len, rect.top },
                { rect.right, rect.top, rect.right, rect.top + len },
                { rect.left, rect.bottom, rect.left, rect.bottom - len },
                { rect.left, rect.bottom, rect.left + len, rect.bottom },
                { rect.right, rect.bottom, rect.right - len, rect.bottom },
                { rect.right, rect.bottom, rect.right, rect.bottom - len }
        };
        for (float[] line : lines) {
            canvas.drawLines(line, paint);
        }
    }

    private void obtainViewSize() {
        // Posting the task defers the read until the view has been laid out; read directly in the
        // constructor, the width and height would still be zero.
        view.post(new Runnable() {
            @Override
            public void run() {
                originWidth = view.getWidth();
                originHeight = view.getHeight();
                StartLog.d(tag, "Element " + getEditId() + " originSize is "
                        + originWidth + " x " + originHeight);
            }
        });
    }

    /**
     * 添加装饰视图，装饰视图会跟宿主视图一起移动
     * @param view 添加装饰视图
     */
    public void addBuddyView(View view) {
        // Duplicates are skipped so that each buddy is moved only once per touch event.
        if (!buddyViews.contains(view)) {
            buddyViews.add(view);
        }
    }

    @Override
    public boolean applyEdit(XmlPullParser parser) {
        // 应用复原
        if (!editable) {
            StartLog.d(tag, "Element " + getEditId() + " applyEdit return cause editable is " + editable);
            return true;
        }
        try {
            // The view must sit in a ConstraintLayout, because the cast throws otherwise; the
            // catch below turns that into a false return.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            int type;
            // Starts at the parser's current event and walks forward, acting only on start tags;
            // it stops at the end of the document or at an end tag whose depth is 1.
            do {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    StartLog.d(tag, "Element applyEdit id " + getEditId()
                            + " name " + name + " depth " + parser.getDepth()
                            + " eventType " + parser.getEventType());
                    if (tag.equals(name)) {
                        // The element's own tag only has its version attribute read; the value is
                        // not used further.
                        parser.getAttributeValue(null, VERSION);
                    } else if (HORIZONTAL_BIAS.equals(name)) {
                        // nextText consumes the element's text and leaves the parser on its end
                        // tag, so the parser.next() below moves past that end tag.
                        layoutParams.horizontalBias = Float.parseFloat(parser.nextText());
                    } else if (VERTICAL_BIAS.equals(name)) {
                        layoutParams.verticalBias = Float.parseFloat(parser.nextText());
                    } else if (HEIGHT_PERCENT.equals(name)) {
                        layoutParams.matchConstraintPercentHeight = Float.parseFloat(parser.nextText());
                    } else if (view instanceof EditableElement && view.getTag(R.id.tag_view_build) != null) {
                        String value = parser.nextText();
                        ((EditableElement) view).applyProperty(name, value);
                    }
                }
                parser.next();
                type = parser.getEventType();
            } while (type != XmlPullParser.END_DOCUMENT
                    && (type != XmlPullParser.END_TAG || parser.getDepth() != 1));

            // The layout params are set back only after the whole loop succeeds; any parse or cast
            // failure returns false before this point.
            view.setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            StartLog.e(tag, "Exception in applyEdit: " + e.getMessage(), e);
            return false;
        }
    }

    @Override
    public void beginEdit() {
        // 编辑前处理
        if (editable) {
            // The flag is set at once, so onDraw and onTouchEvent react at once, while the
            // visibility changes and the listener lookup wait for the posted task.
            editing = true;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                // Stores the visibility from before editing so that endEdit can restore it for a
                // non-editable element.
                visibility = view.getVisibility();
                view.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View childView = viewGroup.getChildAt(i);
                        if (childView instanceof EditableElement) {
                            // Only children that are themselves EditableElement follow the
                            // parent's edit visibility; other children are left as they are.
                            childView.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
                // 寻找编辑事件监听器
                ViewParent viewParent = view.getParent();
                // Walks up from the direct parent and keeps the first EditActionAware it finds; if
                // none is found the field stays null and every callback below is skipped.
                while (viewParent != null) {
                    if (viewParent instanceof EditActionAware) {
                        editActionAware = (EditActionAware) viewParent;
                        break;
                    }
                    viewParent = viewParent.getParent();
                }
            }
        });
    }

    @Override
    public void endEdit() {
        // 编辑后处理
        selected = false;
        editing = false;
        // Only non-editable elements get their visibility back here, because beginEdit hid them
        // and forced editable ones to visible.
        if (!editable) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public String getEditId() {
        // Returns the resource entry name of the view's id, or "#no_id" when the view has no id or
        // the id is not a known resource.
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
    public float getMaxSize() {
        final DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        // When the view has a default size of its own, the stored original height is replaced by
        // that default fraction of the longer screen side, and the width is scaled to keep the
        // aspect ratio; because these fields are overwritten, later calls start from the converted
        // values.
        if (view instanceof SizeEditableElement && view.getTag(R.id.tag_view_build) != null) {
            float defaultSize = ((SizeEditableElement) view).getDefaultSize();
            float maxRange = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // 按默认尺寸等比换算原始宽高
            int defaultHeight = (int) (defaultSize * maxRange);
            originWidth = (int) (1.0f * originWidth / originHeight * defaultHeight);
            originHeight = defaultHeight;
        }
        float originMinRange = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // 换算到以1080为基准的高度
        float originHeight = this.originHeight * 1080.0f / originMinRange;
        // The result is the width on the same 1080 scale divided by the scaled height, so it is
        // the width-to-height ratio of the element.
        float originWidth1080 = this.originWidth * 1080.0f / originMinRange / originHeight;
        float originMaxSize;
        // originWidth1080 is the width, scaled the same way, divided by the scaled height. Above
        // 1.5 the element counts as wide and gets the smallest cap.
        if (originWidth1080 > 1.5f) {
            originMaxSize = 120.0f;
        } else if (originHeight >= 240.0f) {
            originMaxSize = 492.0f;
        } else if (originHeight >= 60.0f) {
            originMaxSize = 244.0f;
        } else {
            originMaxSize = 120.0f;
        }
        // Takes the larger of the cap and the current scaled height, then allows 1.5 times that.
        // Example: on a 1920x1080 screen a 200x200 element scales to height 200 and ratio 1, so
        // the cap is 244; max(244, 200) is 244 and the result is 244*1.5/1080, about 0.339.
        originHeight = Math.max(originMaxSize, originHeight);
        return originHeight * 1.5f / 1080.0f;
    }

    @Override
    public float getMinSize() {
        // Uses the same conversion and the same ratio and height thresholds as getMaxSize, but
        // with smaller floors.
        final DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        if (view instanceof SizeEditableElement && view.getTag(R.id.tag_view_build) != null) {
            float defaultSize = ((SizeEditableElement) view).getDefaultSize();
            float maxRange = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // 按默认尺寸等比换算原始宽高
            int defaultHeight = (int) (defaultSize * maxRange);
            originWidth = (int) (1.0f * originWidth / originHeight * defaultHeight);
            originHeight = defaultHeight;
        }
        float originMinRange = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // 换算到以1080为基准的高度
        float originHeight = this.originHeight * 1080.0f / originMinRange;
        float originWidth1080 = this.originWidth * 1080.0f / originMinRange / originHeight;
        float originMinSize;
        if (originWidth1080 > 1.5f) {
            originMinSize = 36.0f;
        } else if (originHeight >= 240.0f) {
            originMinSize = 144.0f;
        } else if (originHeight >= 60.0f) {
            originMinSize = 48.0f;
        } else {
            originMinSize = 36.0f;
        }
        // Takes the smaller of the floor and the current height, with no 1.5 factor. For the same
        // 200x200 element on a 1920x1080 screen the floor is 48, so the result is 48/1080, about
        // 0.044.
        originHeight = Math.min(originMinSize, originHeight);
        return originHeight / 1080.0f;
    }

    /**
     * 取宿主视图占屏幕的高度百分比
     * @return 高度百分比
     */
    @Override
    public float getSize() {
        return ViewUtil.getHeightPercent(view);
    }

    @Override
    public boolean hasModified() {
        // A non-editable element never reports a change, even if the modified flag was set.
        return editable && modified;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * 根据XML加载可编辑属性
     * @param context 上下文
     * @param attrs 属性列表
     * @param defStyleAttr style
     */
    public void loadFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.EditableElement,
                defStyleAttr,
                0);
        // The attribute replaces the default only when it is present in XML; recycle must follow
        // because the TypedArray is pooled.
        if (a.hasValue(R.styleable.EditableElement_elementEditable)) {
            editable = a.getBoolean(R.styleable.EditableElement_elementEditable, editable);
        }
        a.recycle();
    }

    /**
     * 绘制编辑状态
     * @param canvas 画布
     */
    public void onDraw(Canvas canvas) {
        if (editing) {
            // targetRect is reused on every draw, and getDrawingRect overwrites it, so the inset
            // below applies to that frame only.
            view.getDrawingRect(targetRect);
            canvas.drawRect(targetRect, boundStrokePaint);
            Paint aimPaint = pressing || selected ? aimSelectedPaint : aimNormalPaint;
            drawAimRect(canvas, aimPaint, targetRect, (int) ViewUtil.dp2px(view.getContext(), 6.0f));
            if (pressing || selected) {
                // Insets by 0.5dp so the fill stays inside the 1dp frame stroke.
                targetRect.inset((int) ViewUtil.dp2px(view.getContext(), 0.5f), (int) ViewUtil.dp2px(view.getContext(), 0.5f));
                canvas.drawRect(targetRect, boundFillPaint);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // 拖动事件
        if (editing) {
            // Assumes the parent is a View; its size bounds every drag position below.
            View parentView = (View) view.getParent();
            int parentWidth = parentView.getWidth();
            int parentHeight = parentView.getHeight();
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Stores the offset between the view's position and the raw touch point, so that a
                // move can place the view at touch plus offset without a jump.
                dx = view.getX() - event.getRawX();
                dy = view.getY() - event.getRawY();
                for (View buddy : buddyViews) {
                    // Each buddy keeps, in view tags, its offset from the host (rx, ry) and its
                    // offset from the touch point (dx, dy); these tags must be set on DOWN because
                    // the MOVE branch casts them back to float.
                    buddy.setTag(R.id.tag_view_rx, buddy.getX() - view.getX());
                    buddy.setTag(R.id.tag_view_ry, buddy.getY() - view.getY());
                    buddy.setTag(R.id.tag_view_dx, buddy.getX() - event.getRawX());
                    buddy.setTag(R.id.tag_view_dy, buddy.getY() - event.getRawY());
                }
                pressing = true;
                if (editActionAware != null) {
                    editActionAware.onDown(view);
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Clamps the target so the view stays inside its parent: x ranges from 0 to
                // parentWidth minus the view width.
                float x = constraint(event.getRawX() + dx, 0, parentWidth - view.getWidth());
                float y = constraint(event.getRawY() + dy, 0, parentHeight - view.getHeight());
                int touchSlop = ViewUtil.dp2px(view.getContext(), 5);
                // A drag begins only when the squared distance from the layout position passes the
                // squared slop, which avoids a square root. Example: at 2 px per dp the slop is
                // 10px, so a move of 6 by 8 gives exactly 100 and does not start a drag; once
                // dragging, every move applies.
                if (dragging
                        || dist2(x, y, view.getLeft(), view.getTop()) > touchSlop * touchSlop) {
                    // Animating with zero duration sets the position at once through translation;
                    // the layout params are left alone until release.
                    view.animate().x(x).y(y).setDuration(0).start();
                    for (View buddy : buddyViews) {
                        float rx = (float) buddy.getTag(R.id.tag_view_rx);
                        float ry = (float) buddy.getTag(R.id.tag_view_ry);
                        float dmx = (float) buddy.getTag(R.id.tag_view_dx);
                        float dmy = (float) buddy.getTag(R.id.tag_view_dy);
                        // A buddy's range is the host's range shifted by its offset from the host,
                        // so it stops at the same moment the host reaches an edge.
                        float mx = constraint(event.getRawX() + dmx,
                                rx, parentWidth - view.getWidth() + rx);
                        float my = constraint(event.getRawY() + dmy,
                                ry, parentHeight - view.getHeight() + ry);
                        buddy.animate().x(mx).y(my).setDuration(0).start();
                    }
                    // The first move past the slop reports onMove and later moves report onMoving;
                    // every move sets modified.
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
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressing = false;
                // After a drag, translation is turned into bias and then cleared, so the position
                // lives in the layout params that saveEdit reads; the pending animations are
                // cancelled first so they cannot reapply a translation afterwards.
                if (dragging) {
                    dragging = false;
                    if (editActionAware != null) {
                        editActionAware.onMoved(view);
                    }
                    for (View buddy : buddyViews) {
                        buddy.animate().cancel();
                        buddy.setTranslationX(0);
                        buddy.setTranslationY(0);
                    }
                    view.animate().cancel();
                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.horizontalBias = ViewUtil.getHorizontalBias(view, view.getX(),
                            view.getWidth());
                    layoutParams.verticalBias = ViewUtil.getVerticalBias(view, view.getY(),
                            view.getHeight());
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    view.setLayoutParams(layoutParams);
                } else {
                    if (editActionAware != null) {
                        editActionAware.onUp(view);
                    }
                }
            }
            // While editing, every touch is consumed, even actions other than down, move, up and
            // cancel.
            return true;
        }
        return false;
    }

    /**
     * 移除元素，通知编辑事件监听器
     */
    @Override
    public void remove() {
        if (editActionAware != null) {
            editActionAware.onRemove(view);
        }
    }

    /**
     * resize控件
     * @param ratio 调整到的占屏比
     */
    @Override
    public void resize(float ratio) {
        View parentView = (View) view.getParent();
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();
        // Resizes around the current center. Example: a 100x100 view centered at (500, 500) in a
        // parent 1080 tall, with ratio 0.2, becomes 216x216 at (392, 392); the aspect ratio is
        // kept, and the corner is clamped so the new size stays inside the parent.
        float centerX = view.getX() + view.getWidth() / 2f;
        float centerY = view.getY() + view.getHeight() / 2f;
        float newHeight = parentHeight * ratio;
        float newWidth = newHeight * view.getWidth() / view.getHeight();
        float newX = constraint(centerX - newWidth / 2, 0, parentWidth - newWidth);
        float newY = constraint(centerY - newHeight / 2, 0, parentHeight - newHeight);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // The ratio becomes the height percent of the parent, and the clamped corner is turned
        // into biases through ViewUtil.
        layoutParams.matchConstraintPercentHeight = ratio;
        layoutParams.horizontalBias = ViewUtil.getHorizontalBias(view, newX, newWidth);
        layoutParams.verticalBias = ViewUtil.getVerticalBias(view, newY, newHeight);
        view.setLayoutParams(layoutParams);
        modified = true;
        if (editActionAware != null) {
            editActionAware.onResize(view);
        }
    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        // Non-editable elements write nothing but still report success, which matches the early
        // return in applyEdit.
        if (!editable) {
            StartLog.d(tag, "Element " + getEditId() + " saveEdit return cause editable is " + editable);
            return true;
        }
        // 保存XML节点
        try {
            String id = getEditId();
            // Writes the tag with version and id attributes, then one child each for horizontal
            // bias, vertical bias and height percent, the names that applyEdit reads.
            serializer.startTag(null, tag); // start of view tag
            serializer.attribute(null, VERSION, version);
            serializer.attribute(null, ID, id);
            serializer.startTag(null, HORIZONTAL_BIAS);
            serializer.text(String.valueOf(ViewUtil.getHorizontalBias(view)));
            serializer.endTag(null, HORIZONTAL_BIAS);
            serializer.startTag(null, VERTICAL_BIAS);
            serializer.text(String.valueOf(ViewUtil.getVerticalBias(view)));
            serializer.endTag(null, VERTICAL_BIAS);
            serializer.startTag(null, HEIGHT_PERCENT);
            serializer.text(String.valueOf(ViewUtil.getHeightPercent(view)));
            serializer.endTag(null, HEIGHT_PERCENT);
            if (view instanceof EditableElement && view.getTag(R.id.tag_view_build) != null) {
                ((EditableElement) view).saveProperties(serializer);
            }
            serializer.endTag(null, tag); // end of view tag
            // The modified flag is cleared only after the closing tag is written; if writing
            // fails, false is returned and the flag stays set.
            modified = false;
            return true;
        } catch (Exception e) {
            StartLog.e(tag, "Exception in saveEdit: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 选中
     */
    @Override
    public void select(boolean selected) {
        this.selected = selected;
        // Triggers a redraw so that onDraw switches the corner marks to the selected paint and
        // adds the fill.
        view.invalidate();
    }

    /**
     * 设置修改状态
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Clamps value to [min, max] by testing min first. When max is below min, as for a view larger
     * than its parent, values under min give min and all others give max, so the result can be
     * negative.
     */
    private float constraint(float value, float min, float max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * Returns the squared distance, which is compared against a squared slop.
     */
    private float dist2(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return dx * dx + dy * dy;
    }

    /**
     * The element itself has no extra properties; applyEdit and saveEdit hand these calls to the
     * view, not to this object.
     */
    @Override
    public void applyProperty(String key, String value) {

    }

    @Override
    public float getDefaultSize() {
        // 0.1 is this element's own default height fraction; getMaxSize and getMinSize ask the
        // view for its default size, not this object.
        return 0.1f;
    }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {

    }
}
