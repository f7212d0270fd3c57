/*
 * Static helpers for Android view geometry and resources. They convert dp to pixels and express a
 * view's size and position relative to its parent as ratios and bias fractions. Others translate
 * points between a child's and its parent's coordinates, hit-test window coordinates against
 * views, and resolve view ids from names.
 */
package com.tencent.start.baselayout.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public final class ViewUtil {

    /**
     * dp值转像素值
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getDimensionRatio(View view) {
        return view.getWidth() + ":" + view.getHeight();
    }

    public static float getHeightPercent(View view) {
        View parent = (View) view.getParent();

        if (parent != null) {
            // Example: a height of 300 in a 1200-high parent gives 0.25; a parent height of 0
            // gives float infinity or NaN instead of an exception.
            return view.getHeight() * 1.0f / parent.getHeight();
        }

        return 0;
    }

    public static float getHorizontalBias(View childView) {
        return getHorizontalBias(childView, childView.getX(), childView.getWidth());
    }

    public static float getHorizontalBias(View childView, float x, float childWidth) {
        float res = 0;
        View parent = (View) childView.getParent();

        if (parent != null) {
            // Bias is the offset divided by the free space: x 400, child 200 and parent 1000 give
            // 400 / 800 = 0.5. Equal widths leave no free space, so 0 is returned instead.
            if (parent.getWidth() != childWidth) {
                res = x  / (parent.getWidth() - childWidth);
            }
        }

        return res;
    }

    /**
     * Converts, in place, a point in the parent's coordinates into the child's unscaled local
     * coordinates by subtracting the hit rectangle's origin and dividing by the scale. Example:
     * left 100, scaleX 2 and x 300 give 100; this int version truncates.
     */
    public static void getPosInChildView(View childView, int[] touchPos) {
        Rect rect = new Rect();
        childView.getHitRect(rect);

        // calculate offset of x y axis
        touchPos[0] = (int) ((touchPos[0] - rect.left) / childView.getScaleX());
        touchPos[1] = (int) ((touchPos[1] - rect.top) / childView.getScaleY());
    }

    public static void getPosInChildView(View childView, float[] touchPos) {
        Rect rect = new Rect();
        childView.getHitRect(rect);

        touchPos[0] = (touchPos[0] - rect.left) / childView.getScaleX();
        touchPos[1] = (touchPos[1] - rect.top) / childView.getScaleY();
    }

    /**
     * Passes a child-local point, in place, through the child's transform matrix, shifts it by the
     * child's left and top, and then applies the parent view's own matrix, rounding each
     * coordinate to the nearest int.
     */
    public static void getPosInParentView(View childView, View parentView, int[] pos) {
        float[] points = new float[2];
        points[0] = pos[0];
        points[1] = pos[1];

        Matrix matrix = childView.getMatrix();
        matrix.mapPoints(points);

        points[0] += childView.getLeft();
        points[1] += childView.getTop();

        matrix = parentView.getMatrix();
        matrix.mapPoints(points);

        pos[0] = Math.round(points[0]);
        pos[1] = Math.round(points[1]);
    }

    public static String getResourceEntryName(View view) {
        String resourceEntryName = null;
        try {
            final Resources resources = view.getContext().getResources();
            resourceEntryName = resources.getResourceEntryName(view.getId());
        } catch (Exception e) {
            // no-op
        }

        // Null when the lookup throws, for instance for a view whose id has no resource entry.
        return resourceEntryName;
    }

    /**
     * Returns -1 for a null or blank name. The trimmed name is first read as a public static int
     * field of clazz. If that fails or yields 0, it is looked up as an "id" resource in the
     * context's package, where 0 means not found.
     */
    public static int getResourceId(Context context, Class clazz, String resName) {
        if (resName == null) return -1;

        resName = resName.trim();
        if (resName.isEmpty()) return -1;

        int resId = 0;
        try {
            Field field = clazz.getField(resName);
            resId = field.getInt(null);
        } catch (Exception e) {
            // no-op
        }

        if (resId == 0) {
            resId = context.getResources().getIdentifier(resName, "id", context.getPackageName());
        }

        return resId;
    }

    public static float getVerticalBias(View childView) {
        return getVerticalBias(childView, childView.getY(), childView.getHeight());
    }

    public static float getVerticalBias(View childView, float y, float childHeight) {
        float res = 0;
        View parent = (View) childView.getParent();

        if (parent != null) {
            if (parent.getHeight() != childHeight) {
                // Mirrors the horizontal case: y 100, child 200 and parent 600 give 100 / 400 =
                // 0.25.
                res = y  / (parent.getHeight() - childHeight);
            }
        }

        return res;
    }

    /**
     * x and y are window coordinates, only direct children are tested, and the first hit ends the
     * scan.
     */
    public static boolean isTouchAnyChildIn(ViewGroup parent, int x, int y) {
        if (parent != null) {
            for (int index = 0; index < parent.getChildCount(); index++) {
                if (isTouchIn(parent.getChildAt(index), x, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isTouchIn(View childView, int x, int y) {
        if (childView != null) {
            Rect rect = new Rect();
            childView.getDrawingRect(rect);

            int[] location = new int[2];
            childView.getLocationInWindow(location);

            // The rectangle is rebuilt from the window position, width and height. Rect.contains
            // counts the left and top edges but not the right and bottom, so left 50 and width 100
            // hit x from 50 to 149.
            rect.left = location[0];
            rect.top = location[1];
            rect.right = location[0] + childView.getWidth();
            rect.bottom = location[1] + childView.getHeight();

            return rect.contains(x, y);
        }

        return false;
    }
}
