/*
 * A callback surface for reaching a view's own touch dispatch and alpha toggle.
 */
package app.sidemenu;

import android.view.MotionEvent;

public interface TouchHandler {
  boolean dispatchTouch(MotionEvent event);

  void setAlphaEnabled(boolean b);
}
