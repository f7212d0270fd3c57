/*
 * Moves this view to the given x and y plus per-view offsets stored as tags, keeping its center
 * inside the box described by ranges. updateRange sets only the horizontal position.
 */
package app.sidemenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.config.AppResource;

public class PositionedTextView extends AppCompatTextView implements PositionListener {
  public PositionedTextView(Context context) {
    super(context);
  }

  public PositionedTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PositionedTextView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void updatePosition(boolean pressed, float degrees, float x, float y, float[] ranges) {
    // Both tags must hold Float values before the first update, or the unboxing cast fails.
    float xAdd = (float) getTag(AppResource.ViewIds.x_record);
    float yAdd = (float) getTag(AppResource.ViewIds.y_record);
    float newX = x + xAdd;
    float newY = y + yAdd;
    // Subtracting half the size clamps the center. For example, left 0, left padding 20, right 500
    // and width 40 keep x between 0 and 480.
    newX = clamp(newX, ranges[0] + ranges[4] - getWidth() / 2f, ranges[2] - getWidth() / 2f);
    newY = clamp(newY, ranges[1] - getHeight() / 2f, ranges[3] - ranges[5] - getHeight() / 2f);

    setX(newX);
    setY(newY);
  }

  @Override
  public void updateRange(int[] xPad) {
    setX(xPad[0] + (xPad[2] - getWidth() / 2f));
  }

  /**
   * min is checked first, so if min exceeds max the result is min.
   */
  private float clamp(float v, float min, float max) {
    if (v < min) return min;
    return Math.min(v, max);
  }
}
