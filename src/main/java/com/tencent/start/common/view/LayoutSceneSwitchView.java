/*
 * Implements a draggable scene button that opens and closes a sibling scene list in the same
 * ConstraintLayout parent. A tap toggles the list through setExpanded, which keeps the selected
 * state and the list's visibility in step. A drag past a small slop moves the button and the list
 * together with zero-length translation animations. On release, the button's position is saved as
 * constraint biases and the translations are cleared, so the new position survives layout. The
 * list is looked up from the parent in a posted runnable, after the view is attached.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.utils.ViewUtil;

import app.config.AppResource;

public class LayoutSceneSwitchView extends FrameLayout {
    public TextView sceneText;
    public View sceneList;

    /**
     * These hold the distance from the finger's raw position to the view's position at touch-down,
     * so the view keeps the same point under the finger while it moves.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Set once a move passes the slop and kept until release; it decides whether release saves a
     * position or toggles the list.
     */
    public boolean dragging = false;

    /**
     * listOffset is the list's position relative to the button at touch-down; listDrag is the
     * list's position relative to the finger.
     */
    public float listOffsetX;
    public float listOffsetY;
    public float listDragX;
    public float listDragY;

    public LayoutSceneSwitchView(Context context) {
        super(context);

        initView(context, null, 0);
    }

    public void setSceneText(String sceneText) {
        if (this.sceneText != null) {
            this.sceneText.setText(sceneText);
        }
    }

    public LayoutSceneSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs, 0);
    }

    public LayoutSceneSwitchView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The parent's size bounds both the button and the list during a drag.
        View parent = (View) getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                offsetX = getX() - e.getRawX();
                offsetY = getY() - e.getRawY();

                listOffsetX = sceneList.getX() - getX();
                listOffsetY = sceneList.getY() - getY();

                listDragX = sceneList.getX() - e.getRawX();
                listDragY = sceneList.getY() - e.getRawY();

                setPressed(true);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The target keeps the whole button inside the parent: on a 1000-pixel-wide parent
                // with a 200-pixel-wide button, x is held to the range 0 to 800.
                float x = clamp(e.getRawX() + offsetX, 0, parentWidth - getWidth());
                float y = clamp(e.getRawY() + offsetY, 0, parentHeight - getHeight());

                // A drag starts only when the target is more than 5 dp from the layout position;
                // at density 2 that is 10 px, compared as a squared distance of 100.
                int slop = ViewUtil.dp2px(getContext(), 5);
                if (dragging || distanceSquared(x, y, getLeft(), getTop()) > slop * slop) {
                    // Zero duration applies the move at once through translation, leaving the
                    // layout position unchanged until release.
                    animate()
                            .x(x)
                            .y(y)
                            .setDuration(0)
                            .start();

                    // The list's bounds are the button's bounds shifted by listOffset, so at an
                    // edge the list stops where the button stops and keeps the same offset from
                    // it.
                    x = clamp(e.getRawX() + listDragX, listOffsetX, parentWidth - getWidth() + listOffsetX);
                    y = clamp(e.getRawY() + listDragY, listOffsetY, parentHeight - getHeight() + listOffsetY);

                    sceneList.animate()
                            .x(x)
                            .y(y)
                            .setDuration(0)
                            .start();

                    if (!dragging) {
                        dragging = true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                setPressed(false);

                if (dragging) {
                    dragging = false;

                    // The list's drag translation is dropped together with the button's.
                    sceneList.animate().cancel();
                    sceneList.setTranslationX(0);
                    sceneList.setTranslationY(0);

                    animate().cancel();
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
                    // Biases are computed from getX and getY, which still include the drag
                    // translation, so they must be read before the translations are reset below.
                    lp.horizontalBias = ViewUtil.getHorizontalBias(this, getX(), getWidth());
                    lp.verticalBias = ViewUtil.getVerticalBias(this, getY(), getHeight());

                    setTranslationX(0);
                    setTranslationY(0);

                    // setLayoutParams requests a new layout with the updated biases, which places
                    // the button where it was dropped.
                    setLayoutParams(lp);
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap, meaning an up event with no drag, opens or closes the list; a cancel
                    // without a drag changes nothing.
                    setExpanded(!isSelected());
                }

                break;
            }
        }

        // Always consuming the event keeps the move and up events of the gesture coming to this
        // view.
        return true;
    }

    private float clamp(float value, float minValue, float maxValue) {
        return value < minValue ? minValue : (value > maxValue ? maxValue : value);
    }

    private float distanceSquared(float x1, float y1, float x2, float y2) {
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Hiding the view while the list is open collapses the list, so it is not still open when
        // the button reappears.
        if ((visibility == INVISIBLE || visibility == GONE) && isSelected()) {
            setPressed(false);
            setExpanded(false);
        }
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        View view = LayoutInflater.from(context).inflate(AppResource.LayoutIds.layout_scene_switch_view, this);
        sceneText = view.findViewById(AppResource.ViewIds.text_scene);

        // Posted so it runs after the view is attached and has a parent; when there is no parent,
        // sceneList stays null.
        post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                if (parent != null) {
                    sceneList = parent.findViewById(AppResource.ViewIds.list_scene);

                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = null;
                    if (wm != null) {
                        metrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getRealMetrics(metrics);
                    }
                    if (metrics != null) {
                        int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) sceneList.getLayoutParams();
                        // Caps the list at half the shorter screen side, which is 540 pixels on a
                        // 2340 x 1080 display.
                        lp.matchConstraintMaxHeight = (int) (minSize * 0.5f);
                        sceneList.setLayoutParams(lp);
                    }
                }
            }
        });
    }

    public void setExpanded(boolean expanded) {
        // The selected state doubles as the expanded flag, which touch and visibility handling
        // read back through isSelected.
        setSelected(expanded);
        if (sceneList != null) {
            // INVISIBLE rather than GONE keeps the list's space in the layout while it is closed.
            sceneList.setVisibility(expanded ? VISIBLE : INVISIBLE);
        }
    }
}
