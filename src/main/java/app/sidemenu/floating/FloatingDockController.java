/*
 * Drags a floating dock view inside its parent and moves a set of attached views along with it.
 * While a finger moves, onTouchEvent clamps the dock within the parent's margins and passes each
 * attached PositionListener the drag delta and the half the dock is on. On release, a short
 * movement counts as a click, and anything longer slides the dock and the attached views to the
 * nearer side. The dock fades to half opacity when idle and returns to full on touch, while
 * setVisible(false) holds it opaque.
 */
package app.sidemenu.floating;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.client.core.R;
import app.sidemenu.PositionListener;
import app.sidemenu.TouchHandler;

import java.util.LinkedList;
import java.util.List;

public class FloatingDockController {

    /**
     * Largest raw-coordinate movement on each axis that still counts as a tap.
     */
    public static final float touchSlop = 10f;
    public static final int animDuration = 300;
    public final List<View> attachedViews = new LinkedList<>();
    public final TouchHandler listener;
    public final View view;
    public float downRawX;
    public float downRawY;
    /**
     * Dock position minus touch position at ACTION_DOWN, so the finger keeps its grip point on the
     * dock while dragging.
     */
    public float offsetX;
    public float offsetY;
    public float alpha = 1;

    /**
     * Destination of the last edge slide. setVisible treats 0 as nothing to restore.
     */
    public float targetX = 0;

    public boolean visible = true;

    public FloatingDockController(View view, TouchHandler listener) {
        this.view = view;
        this.listener = listener;

        // Five seconds after creation the dock drops to half opacity, and the zero duration makes
        // the change immediate.
        view.postDelayed(() -> {
            animateAlpha(0.5f, 0);
        }, 5000);
    }

    /**
     * Stores each attached view's current position as Float tags, which
     * FloatingTail.updatePosition reads back as the start of a drag.
     */
    private void saveTagPositions() {
        for (View attachedView : attachedViews) {
            attachedView.setTag(R.id.x_record, attachedView.getX());
            attachedView.setTag(R.id.y_record, attachedView.getY());
        }
    }

    /**
     * Posted so the parent width and dock position are read after pending layout. Only the
     * attached views move here, not the dock.
     */
    public void snapToEdge() {
        view.post(() -> {
            View parent = (View) view.getParent();
            int parentWidth = parent.getWidth();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            if (view.getX() < parentWidth / 2f) {
                animateAttached(false, lp.leftMargin);
            } else {
                animateAttached(true, parentWidth - lp.rightMargin);
            }
        });
    }

    public void attachView(View attached) {
        attachedViews.add(attached);
    }

    private void moveAttached(float deltaX, float deltaY, boolean mirror, float centerX) {
        View parent = (View) view.getParent();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        for (View attachedView : attachedViews) {
            if (attachedView instanceof PositionListener) {
                // Layout: left bound, top bound, right bound, bottom bound, dock width, dock
                // height.
                float[] data = new float[]{lp.leftMargin, lp.topMargin, parent.getWidth() - lp.rightMargin,
                        parent.getHeight() - lp.bottomMargin, view.getWidth(), view.getHeight()};
                ((PositionListener) attachedView).updatePosition(mirror, centerX, deltaX, deltaY, data);
            }
        }

        if (listener != null) {
            listener.setAlphaEnabled(mirror);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) view.getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int w = view.getWidth();
        int h = view.getHeight();

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            offsetX = view.getX() - downRawX;
            offsetY = view.getY() - downRawY;
            animateAlpha(1f, 0);
            saveTagPositions();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Keeps the dock inside the parent minus its margins. Example: parent 1000, dock 100,
            // margins 20 give an x range of 20 to 880.
            float newX = clamp(event.getRawX() + offsetX, lp.leftMargin, parentWidth - w - lp.rightMargin);
            float newY = clamp(event.getRawY() + offsetY, lp.topMargin, parentHeight - h - lp.bottomMargin);
            view.setX(newX);
            view.setY(newY);

            // Deltas use the unclamped finger movement, so attached views get the raw drag even
            // while the dock is pinned at a bound.
            float deltaX = event.getRawX() - downRawX;
            float deltaY = event.getRawY() - downRawY;

            boolean mirror = newX > parentWidth / 2f;
            float centerX = newX + w / 2f;
            moveAttached(deltaX, deltaY, mirror, centerX);
        } else if (action == MotionEvent.ACTION_UP) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            float deltaX = rawX - downRawX;
            float deltaY = rawY - downRawY;
            animateAlpha(0.5f, 3000);
            // Both axes must stay under touchSlop, so a 5 by 12 movement is a drag, not a click.
            if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                return view.performClick();
            } else {
                // Same side rule as snapToEdge, but the dock slides too. On the right, the dock's
                // right edge and the attached views' right edges meet at parentWidth minus
                // rightMargin.
                if (view.getX() < parentWidth / 2f) {
                    animateAttached(false, lp.leftMargin);
                    animateToX(lp.leftMargin);
                } else {
                    animateAttached(true, parentWidth - lp.rightMargin);
                    animateToX(parentWidth - w - lp.rightMargin);
                }
            }
        } else if (listener != null) {
            // Any other action, such as cancel, goes to the listener and its result is returned.
            // Without a listener the event is still consumed.
            return listener.dispatchTouch(event);
        }
        return true;
    }

    /**
     * After updating the margins, passes leftMargin, rightMargin, dock width and parent width, in
     * that order, to each attached PositionListener through updateRange.
     */
    public void adjustMargins(int left, int right) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        View parent = (View) view.getParent();

        if (lp.leftMargin < right) {
            lp.leftMargin = right;
        }
        if (lp.rightMargin < right) {
            lp.rightMargin = right;
        }

        view.setLayoutParams(lp);

        for (View attachedView : attachedViews) {
            if (attachedView instanceof PositionListener) {
                int[] data = new int[]{lp.leftMargin, lp.rightMargin, view.getWidth(), parent.getWidth()};
                ((PositionListener) attachedView).updateRange(data);
            }
        }
    }

    /**
     * With both margins zero, the dock snaps to its own margin on the nearer side; otherwise only
     * align values 1 and 3 act. Example for align 1: parent 1000, dock 100, rightMargin 20 and
     * z2Margin 40 give min(880, 860) = 860, so the larger inset wins.
     */
    public void alignToEdge(int align, int z1Margin, int z2Margin) {
        View parent = (View) view.getParent();
        int parentWidth = parent.getWidth();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        int w = view.getWidth();

        if (z1Margin == 0 && z2Margin == 0) {
            float newX;
            if (view.getX() < parentWidth / 2f) {
                newX = lp.leftMargin;
            } else {
                newX = parentWidth - w - lp.rightMargin;
            }
            view.setX(newX);
        } else {
            // align 1 only moves a view on the right half, align 3 only one on the left half
            if (align == 1) {
                if (view.getX() > parentWidth / 2f) {
                    float newX = parentWidth - w;
                    newX = Math.min(newX - lp.rightMargin, newX - z2Margin);
                    view.setX(newX);
                }
            } else if (align == 3) {
                if (view.getX() < parentWidth / 2f) {
                    float newX = Math.max(lp.leftMargin, z2Margin);
                    view.setX(newX);
                }
            }
        }
    }

    private void animateToX(float x) {
        targetX = x;
        view.animate()
                .x(x)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(animDuration)
                .start();
    }

    /**
     * The second argument is used as the animation duration, so 0 applies the alpha at once. While
     * the dock is hidden, the new alpha is only stored and the view stays opaque.
     */
    private void animateAlpha(float a, long delay) {
        alpha = a;
        if (visible) {
            view.animate()
                    .alpha(a)
                    .setDuration(delay)
                    .start();
        } else {
            view.setAlpha(1);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;

        if (visible) {
            view.setAlpha(alpha);
        } else {
            // Cancelling stops any running slide, and jumping to targetX puts the dock where that
            // slide would have ended.
            view.animate().cancel();

            if (targetX != 0) {
                view.setX(targetX);
            }

            view.setAlpha(1);
        }
    }

    private void animateAttached(boolean mirror, float x) {
        for (View attachedView : attachedViews) {
            // With mirror set, the attached view's right edge goes to x; otherwise its left edge
            // does. In both cases it is centred vertically on the dock.
            float newX = mirror ? x - attachedView.getWidth() : x;
            float newY = view.getY() + view.getHeight() / 2f - attachedView.getHeight() / 2f;

            attachedView.animate()
                    .x(newX)
                    .y(newY)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(animDuration)
                    .start();
        }
    }

    private float clamp(float target, int min, int max) {
        float ret = target;

        if (target < min) {
            ret = min;
        } else if (target > max) {
            ret = max;
        }

        return ret;
    }
}
