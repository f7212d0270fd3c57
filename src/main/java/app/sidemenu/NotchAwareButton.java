/*
 * A button that hands notch, system bar and touch events to a FloatingDockController, which is
 * built with this button as both its view and its TouchHandler. onTouchEvent goes entirely to the
 * controller. dispatchTouch gives the controller a way to reach the plain button touch handling.
 */
package app.sidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.baselayout.common.NotchAware;
import com.tencent.start.baselayout.common.SystemBarAware;

import app.sidemenu.floating.FloatingDockController;

public class NotchAwareButton extends AppCompatButton implements
    NotchAware, SystemBarAware, TouchHandler {

  /**
   * The field initializer runs in every constructor, so each button owns exactly one controller.
   */
  public final FloatingDockController notchHelper = new FloatingDockController(this, this);

  public NotchAwareButton(Context context) {
    super(context);
  }

  public NotchAwareButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NotchAwareButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void attachView(View view) {
    notchHelper.attachView(view);
  }

  @Override
  public void onNotchChange(int notchWidth, int notchMarginNoneZero) {
    notchHelper.adjustMargins(notchWidth, notchMarginNoneZero);
  }

  @Override
  public void onSystemBarChange(int height, int width, int position) {
    notchHelper.alignToEdge(height, width, position);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return notchHelper.onTouchEvent(event);
  }

  public void setCanAlphaView(boolean canAlpha) {
    notchHelper.setVisible(canAlpha);
  }

  @Override
  public void setAlphaEnabled(boolean b) {
    //ignore
  }

  @Override
  public boolean dispatchTouch(MotionEvent event) {
    // Calls super so the event is not routed back into the controller, as this class's
    // onTouchEvent would do.
    return super.onTouchEvent(event);
  }
}
