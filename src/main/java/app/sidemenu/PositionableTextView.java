/*
 * A text view that forwards both PositionListener callbacks to a FloatingTail helper, which each
 * constructor creates with this view. updateRange maps to the helper's updateX.
 */
package app.sidemenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.sidemenu.floating.FloatingTail;

public class PositionableTextView extends AppCompatTextView implements
    PositionListener {
  public FloatingTail helper = null;

  public PositionableTextView(Context context) {
    super(context);
    initHelper();
  }

  public PositionableTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initHelper();
  }

  public PositionableTextView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initHelper();
  }

  private void initHelper() {
    helper = new FloatingTail(this);
  }

  @Override
  public void updatePosition(boolean pressed, float degrees, float x, float y, float[] ranges) {
    // helper is public and can be set to null; in that case updates are dropped rather than
    // failing.
    if (helper != null) {
      helper.updatePosition(pressed, degrees, x, y, ranges);
    }
  }

  @Override
  public void updateRange(int[] xPad) {
    if (helper != null) {
      // The padding array is passed through unchanged.
      helper.updateX(xPad);
    }
  }
}
