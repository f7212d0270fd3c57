/*
 * A LinearLayout subclass that adds only the three standard view constructors, each passing its
 * arguments straight to the superclass.
 */
package app.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PlayLimitTipLayout extends LinearLayout {

  public PlayLimitTipLayout(Context context) {
    super(context);
  }

  public PlayLimitTipLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayLimitTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
