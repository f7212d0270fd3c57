/*
 * Positions a tail view that follows a dragged dock. When the dock crosses to the other half, it
 * switches the tail's background and swaps its horizontal padding.
 */
package app.sidemenu.floating;

import android.view.View;

import app.client.core.R;

public class FloatingTail {

    public final View view;
    public boolean mirrored;

    public FloatingTail(View view) {
        this.mirrored = false;
        this.view = view;
    }

    public void updatePosition(boolean mirror, float centerX, float offsetX, float offsetY, float[] data) {
        if (mirror) {
            view.setBackgroundResource(R.drawable.floating_tail_bkg_mirror);
        } else {
            view.setBackgroundResource(R.drawable.floating_tail_bkg);
        }

        // Start positions come from the x_record and y_record tags, which must already hold Float
        // values. The offset is added and the result clamped: data[0] and data[2] bound x, data[1]
        // and data[3] bound y.
        float recordX = (Float) view.getTag(R.id.x_record);
        float x0 = recordX + offsetX;
        x0 = clamp(x0, data[0], data[2] - view.getWidth());

        float y0 = (Float) view.getTag(R.id.y_record) + offsetY;
        y0 = clamp(y0, data[1], data[3] - view.getHeight());

        if (this.mirrored != mirror) {
            int l = view.getPaddingLeft();
            int r = view.getPaddingRight();
            view.setPadding(r, 0, l, 0);

            // Mirrors the tail's span about centerX. Example: centerX 500, x0 560 and width 80
            // give 360, and the stored start moves back by the same 200 so later offsets continue
            // from the mirrored spot.
            float mirroredX = 2 * centerX - (x0 + view.getWidth());
            view.setX(mirroredX);
            view.setY(y0);
            view.setTag(R.id.x_record, recordX + mirroredX - x0);
            this.mirrored = mirror;
        } else {
            view.setX(x0);
            view.setY(y0);
        }
    }

    public void updateX(int[] margins) {
        if (mirrored) {
            view.setX(margins[3] - margins[1] - view.getWidth());
        } else {
            view.setX(margins[0]);
        }
    }


    private float clamp(float val, float min, float max) {
        float ret = val;

        if (val < min) {
            ret = min;
        } else if (val > max) {
            ret = max;
        }

        return ret;
    }


    public void setHorizontalPadding(int left, int right) {
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();

        // Only half of right is added to left, using integer division, so left 10 and right 7 give
        // 13.
        int l = left + right / 2;

        view.setPadding(l, top, right, bottom);
    }
}
