/*
 * Draws a fixed-width ring and, over it, a clockwise arc that starts at the top and whose sweep is
 * progress out of totalProgress. setProgress clamps its input and schedules a redraw, and onDraw
 * reads both fields on every pass.
 */
package app.sidemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tencent.start.baselayout.utils.ViewUtil;

public class CircleProgressView extends View {
  public final int strokeWidth;

  public Paint bgPaint;
  public Paint progressPaint;
  public RectF arcRect;

  public int totalProgress = 100;
  public int progress;

  public CircleProgressView(Context context) {
    super(context);
    strokeWidth = ViewUtil.dp2px(getContext().getApplicationContext(), 4);
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    initPaints();
  }

  private void initPaints() {
    bgPaint = new Paint();
    bgPaint.setAntiAlias(true);
    bgPaint.setColor(Color.parseColor("#C3C4C5"));
    bgPaint.setStyle(Paint.Style.STROKE);
    bgPaint.setStrokeWidth(strokeWidth);

    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setColor(Color.BLUE);
    progressPaint.setStrokeWidth(strokeWidth);

    arcRect = new RectF();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();

    //draw bg
    float radius = width / 2f;
    canvas.drawCircle(radius,
                      height / 2f,
                      radius - strokeWidth,
                      bgPaint);

    // At zero progress only the background ring is drawn.
    if (progress > 0) {
      arcRect.left = strokeWidth;
      arcRect.top = strokeWidth;
      arcRect.right = width - strokeWidth;
      arcRect.bottom = width - strokeWidth;
      // Example: progress 30 of total 120 gives 30/120*360 = 90 degrees. The start angle -90 is
      // twelve o'clock, because Canvas angles run clockwise from three o'clock.
      float sweepAngle = progress / (float) totalProgress * 360;
      canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
    }
  }

  public void setProgress(int progress) {
    if (progress <= 0) {
      this.progress = 0;
    } else {
      // Clamped to 0 to totalProgress.
      this.progress = Math.min(progress, totalProgress);
    }
    // postInvalidate may be called off the UI thread, and the next onDraw picks up the stored
    // value.
    postInvalidate();
  }

  public void setTotalProgress(int totalProgress) {
    // The new total is used from the next draw and the next setProgress call. It does not reclamp
    // the stored progress or trigger a redraw.
    this.totalProgress = totalProgress;
  }

}
