/*
 * Abstract on-screen joystick view: it draws a base circle, a stick head and a direction marker
 * for the staged zone, and it reports stick motion to subclasses. onMeasure works out the radii
 * and the default centre from the view height and optional Float tags, then resetStickPos places
 * the bounds and gives the centre to StickGestureDetector. Each touch goes first to an edit
 * delegate; if the delegate does not consume it, the detector gets it and calls back onStickPos
 * and onStickRelease. Those update the position and the pressed and staged flags and fire the
 * abstract down, move, staged and up hooks. backMovable chooses which of the two delegates handles
 * edits and drawing. Both are dereferenced without a null check, so the one in use must be
 * assigned before drawing or touch.
 */
package com.tencent.start.uicomponent.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;
import com.tencent.start.uicomponent.edit.StickEditableElement;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public abstract class JoystickGestureElement extends View implements AlphaElement, EditableElement, SizeEditableElement,
        StickGestureDetector.OnStickGestureListener {
    // 摇杆底盘的状态 Background
    public Drawable elementBackground;
    public Drawable elementPressedBackground;
    /**
     * Drawn only when elementBackground is null and the view is neither staged with a staged
     * drawable nor pressed with a pressed drawable.
     */
    public StateListDrawable elementStateBackground;
    // 摇杆头的状态 Background
    public Drawable elementStickBackground;
    public Drawable elementStickPressedBackground;
    // 摇杆进入飞火区域的状态 Background
    public Drawable elementStagedBackground;
    public Drawable elementStickStagedBackground;


    public JoystickGestureElement(Context context) {
        super(context);
        init(context, null, 0);
    }

    public JoystickGestureElement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public JoystickGestureElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * When true, the stick edit delegate handles edits, and each new touch-down moves the whole
     * base under the finger.
     */
    public boolean backMovable = false;

    public LayoutEditableElement layoutEditableElementDelegate;
    public StickEditableElement stickEditableElementDelegate;

    public StickGestureDetector gestureDetector;
    // 摇杆默认位置相对于布局左上角坐标的位置比例
    public float defaultStickRelativeX = 0.5f;
    public float defaultStickRelativeY = 0.5f;

    // 摇杆的背景圈半径比例
    public float backRadiusPercent = 1f;
    // 摇杆头的滑动死区半径比例
    public float deadRadiusPercent = 0.1f;
    // 摇杆头半径比例
    public float stickRadiusPercent = 0.8f;
    // 摇杆进入飞火区域半径比例
    public float stagedRadiusPercent = 0.8f;

    // 摇杆的背景圈半径
    public int backRadius;
    // 摇杆头的滑动死区半径
    public int deadRadius;
    // 摇杆头半径
    public int stickRadius;
    // 摇杆进入飞火区域半径
    public int stagedRadius;

    // 摇杆默认位置
    public int defaultStickX, defaultStickY;
    // 摇杆当前位置
    public int stickX, stickY;

    public final Rect layoutBound = new Rect();
    public final Rect backBounds = new Rect(); // 摇杆背景显示范围
    public final Rect stickBounds = new Rect(); // 摇杆头显示范围
    public final Rect touchBound = new Rect();

    public boolean pressed = false; // 摇杆是否按下
    public boolean staged = false; // 摇杆是否在飞火区域内， 显示不同的背景

    /**
     * Holds -1 while released; onStickPos sets it to the detector's angle in radians.
     */
    public double stickTheta = -1; // 用户滑动的角度

    /**
     * AT_MOST and EXACTLY both take the given size; only UNSPECIFIED falls back to defaultSize.
     */
    private int measureSpec(int measureSpec, int defaultSize) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = defaultSize;
        }

        return result;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        gestureDetector = new StickGestureDetector(getContext(), this, null, 1);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured dimension stays as super.onMeasure set it; the sizes computed below only
        // drive the joystick geometry.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewSizeW = measureSpec(widthMeasureSpec, 350);
        int viewSizeH = measureSpec(heightMeasureSpec, 350);
        // A Float tag overrides the percent and stays stored in the field; a tag of any other type
        // is ignored.
        Object maxRadius = getTag(R.id.tag_view_sh);
        if (maxRadius instanceof Float) {
            backRadiusPercent = (float) maxRadius;
        }
        // Example: height 350 with percent 1 gives backRadius 175, deadRadius 17 (17.5 truncated),
        // stickRadius 140 and stagedRadius 140.
        backRadius = (int) (backRadiusPercent * (float) viewSizeH / 2f);
        deadRadius = (int) (backRadius * deadRadiusPercent);
        stickRadius = (int) (backRadius * stickRadiusPercent);
        stagedRadius = (int) (backRadius * stagedRadiusPercent);

        Object positionX = getTag(R.id.tag_view_sx);
        if (positionX instanceof Float) {
            defaultStickRelativeX = (float) positionX;
        }
        Object positionY = getTag(R.id.tag_view_sy);
        if (positionY instanceof Float) {
            defaultStickRelativeY = (float) positionY;
        }
        // Example: a 400 by 350 view with both ratios at 0.5 puts the default centre at (200,
        // 175).
        defaultStickX = (int) ((float) viewSizeW * defaultStickRelativeX);
        defaultStickY = (int) ((float) viewSizeH * defaultStickRelativeY);
        // Must come after the radii and the default centre are set, because resetStickPos builds
        // the bounds from them.
        resetStickPos();
        layoutBound.set(0, 0, viewSizeW, viewSizeH);

        // Insets the area by backRadius so that a base moved to a touch point still fits inside
        // the view.
        touchBound.set(backRadius, backRadius, viewSizeW - backRadius, viewSizeH - backRadius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The delegate draws first, so the joystick graphics appear on top of whatever it paints.
        if (backMovable) {
            stickEditableElementDelegate.onDraw(canvas);
        } else {
            layoutEditableElementDelegate.onDraw(canvas);
        }

        // 绘制背景
        if (staged && elementStagedBackground != null) {
            elementStagedBackground.setBounds(backBounds);
            elementStagedBackground.draw(canvas);
        } else if (pressed && elementPressedBackground != null) {
            elementPressedBackground.setBounds(backBounds);
            elementPressedBackground.draw(canvas);
        } else if (elementBackground != null) {
            elementBackground.setBounds(backBounds);
            elementBackground.draw(canvas);
        } else if (elementStateBackground != null) {
            elementStateBackground.setBounds(backBounds);
            elementStateBackground.draw(canvas);
        }

        // 绘制摇杆
        if (pressed && elementStickPressedBackground != null) {
            stickBounds.set(stickX - stickRadius, stickY - stickRadius, stickX + stickRadius, stickY + stickRadius);
            elementStickPressedBackground.setBounds(stickBounds);
            elementStickPressedBackground.draw(canvas);
        } else if (elementStickBackground != null) {
            stickBounds.set(stickX - stickRadius, stickY - stickRadius, stickX + stickRadius, stickY + stickRadius);
            elementStickBackground.setBounds(stickBounds);
            elementStickBackground.draw(canvas);
        }

        // 绘制飞火位置
        if (staged && elementStickStagedBackground != null) {
            canvas.save();
            canvas.rotate((float) Math.toDegrees(stickTheta) + 45f, backBounds.centerX(), backBounds.centerY());
            elementStickStagedBackground.setBounds(backBounds.centerX(), backBounds.top, backBounds.right, backBounds.centerY());
            elementStickStagedBackground.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Clamps the magnitude and keeps the sign, for example absLimit(-7, 5) returns -5 and
     * absLimit(3, 5) returns 3.
     */
    public float absLimit(float a, float limit) {
        if (Math.abs(a) >= limit) {
            return (a > 0 ? 1 : -1) * limit;
        }
        return a;
    }

    // 在 onStickPos 中滑动距离超出死区后回调
    public abstract void onStickMove(int distance, double theta, int maxDistance, float hotXOffset, float hotYOffset);

    /**
     * Called once per press, before the first onStickMove of that press.
     */
    public abstract void onStickDown();

    public abstract void onStickUp();

    /**
     * Called only when the staged state actually changes, not on every move.
     */
    public abstract void onStickStaged(boolean staged);

    @Override
    public boolean onStickPos(int absDistance, double theta) {
        stickTheta = theta;
        int maxStickDistance = backRadius - stickRadius;
        float hotXOffset = (float) (absDistance > 0 ? Math.min(absDistance, maxStickDistance) * Math.cos(theta) : 0);
        float hotYOffset = (float) (absDistance > 0 ? Math.min(absDistance, maxStickDistance) * Math.sin(theta) : 0);
        stickX = (int) (backBounds.centerX() + hotXOffset);
        stickY = (int) (backBounds.centerY() + hotYOffset);

        if (!pressed) {
            pressed = true;
            onStickDown();
        }

        if (absDistance >= deadRadius) {
            onStickMove(absDistance, theta, maxStickDistance, hotXOffset, hotYOffset);
        }
        // Uses the raw distance, not the capped offset, so the stick becomes staged at or beyond
        // stagedRadius even though the head stops at maxStickDistance.
        boolean newStaged = !(absDistance < stagedRadius);
        if (staged != newStaged) {
            staged = newStaged;
            onStickStaged(staged);
        }

        invalidate();
        return true;
    }

    @Override
    public boolean onStickRelease(int absDistance, double theta) {
        if (staged) {
            staged = false;
            onStickStaged(false);
        }
        if (pressed) {
            pressed = false;
            onStickUp();
        }

        stickTheta = -1;
        resetStickPos();
        invalidate();
        return true;
    }

    /**
     * Centres both the head and the base on the default position, and moves the detector centre
     * there so later distances are measured from it.
     */
    public void resetStickPos() {
        stickX = defaultStickX;
        stickY = defaultStickY;
        stickBounds.set(defaultStickX - stickRadius, defaultStickY - stickRadius, defaultStickX + stickRadius,
                defaultStickY + stickRadius);
        backBounds.set(stickX - backRadius, stickY - backRadius, stickX + backRadius, stickY + backRadius);
        gestureDetector.setCenterPos(backBounds.centerX(), backBounds.centerY());
    }

    /**
     * Example: constraint(500, 175, 225) returns 225, and constraint(100, 175, 225) returns 175.
     */
    public int constraint(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (backMovable) {
            if (stickEditableElementDelegate.onTouchEvent(event)) {
                // Saves the moved base centre as a ratio of the layout size, so the next onMeasure
                // rebuilds the default from it; for example, a centre x of 100 in a width of 400
                // gives 0.25.
                stickX = backBounds.centerX();
                stickY = backBounds.centerY();
                defaultStickRelativeX = stickX * 1f / layoutBound.width();
                defaultStickRelativeY = stickY * 1f / layoutBound.height();
                invalidate();
                return true;
            }
        } else {
            if (layoutEditableElementDelegate.onTouchEvent(event)) {
                invalidate();
                return true;
            }
        }

        // Moves the base under the finger, limited to touchBound, before the detector sees the
        // DOWN event, so the detector measures that touch from the new centre.
        if (backMovable && !pressed && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

            stickX = constraint(touchX, touchBound.left, touchBound.right);
            stickY = constraint(touchY, touchBound.top, touchBound.bottom);
            stickBounds.set(stickX - stickRadius, stickY - stickRadius, stickX + stickRadius,
                    stickY + stickRadius);
            backBounds.set(stickX - backRadius, stickY - backRadius, stickX + backRadius, stickY + backRadius);
            gestureDetector.setCenterPos(backBounds.centerX(), backBounds.centerY());
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * This and the edit methods below all forward to the stick delegate when backMovable is set,
     * and to the layout delegate otherwise.
     */
    @Override
    public boolean applyEdit(XmlPullParser pullParser) {
        if (backMovable) {
            return stickEditableElementDelegate.applyEdit(pullParser);
        } else {
            return layoutEditableElementDelegate.applyEdit(pullParser);
        }
    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        if (backMovable) {
            return stickEditableElementDelegate.saveEdit(serializer);
        } else {
            return layoutEditableElementDelegate.saveEdit(serializer);
        }
    }

    @Override
    public void beginEdit() {
        if (backMovable) {
            stickEditableElementDelegate.beginEdit();
        } else {
            layoutEditableElementDelegate.beginEdit();
        }
    }

    @Override
    public void endEdit() {
        if (backMovable) {
            stickEditableElementDelegate.endEdit();
        } else {
            layoutEditableElementDelegate.endEdit();
        }
    }

    @Override
    public void remove() {
        if (backMovable) {
            stickEditableElementDelegate.remove();
        } else {
            layoutEditableElementDelegate.remove();
        }

    }

    @Override
    public void select(boolean selected) {
        if (backMovable) {
            stickEditableElementDelegate.select(selected);
        } else {
            layoutEditableElementDelegate.select(selected);
        }
    }

    @Override
    public String getEditId() {
        if (backMovable) {
            return stickEditableElementDelegate.getEditId();
        } else {
            return layoutEditableElementDelegate.getEditId();
        }
    }

    @Override
    public boolean hasModified() {
        if (backMovable) {
            return stickEditableElementDelegate.hasModified();
        } else {
            return layoutEditableElementDelegate.hasModified();
        }
    }

    @Override
    public float getDefaultSize() {
        // In layout mode the default size is a fixed 0.2 instead of a value asked from the
        // delegate.
        if (backMovable) {
            return stickEditableElementDelegate.getDefaultSize();
        } else {
            return 0.2f;
        }
    }

    @Override
    public float getSize() {
        if (backMovable) {
            return stickEditableElementDelegate.getSize();
        } else {
            return layoutEditableElementDelegate.getSize();
        }
    }

    @Override
    public float getMaxSize() {
        if (backMovable) {
            return stickEditableElementDelegate.getMaxSize();
        } else {
            return layoutEditableElementDelegate.getMaxSize();
        }
    }

    @Override
    public float getMinSize() {
        if (backMovable) {
            return stickEditableElementDelegate.getMinSize();
        } else {
            return layoutEditableElementDelegate.getMinSize();
        }
    }

    @Override
    public void resize(float scale) {
        if (backMovable) {
            stickEditableElementDelegate.resize(scale);
        } else {
            layoutEditableElementDelegate.resize(scale);
        }
    }

    @Override
    public void setAlphaValue(float alpha) {
        // Maps 0..1 onto 0.5..1 during layout editing; for example, 0.4 becomes 0.7.
        if (getTag(R.id.tag_view_build) != null) {
            // 布局编辑期间透明度不低于 0.5
            setAlpha(0.5f + 0.5f * alpha);
        } else {
            setAlpha(alpha);
        }
    }

    /**
     * These setters do not invalidate the view, so a new drawable appears only on the next draw.
     */
    public void setElementBackground(Drawable elementBackground) {
        this.elementBackground = elementBackground;
    }

    public void setElementPressedBackground(Drawable elementPressedBackground) {
        this.elementPressedBackground = elementPressedBackground;
    }

    public void setElementStagedBackground(Drawable elementStagedBackground) {
        this.elementStagedBackground = elementStagedBackground;
    }

    public void setElementStickBackground(Drawable elementStickBackground) {
        this.elementStickBackground = elementStickBackground;
    }

    public void setElementStickPressedBackground(Drawable elementStickPressedBackground) {
        this.elementStickPressedBackground = elementStickPressedBackground;
    }

    public void setElementStickStagedBackground(Drawable elementStickStagedBackground) {
        this.elementStickStagedBackground = elementStickStagedBackground;
    }
}
