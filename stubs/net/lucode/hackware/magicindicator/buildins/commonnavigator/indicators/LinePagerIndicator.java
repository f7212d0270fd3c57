// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/** A line under the selected title that slides and stretches between titles as the pager scrolls. */
public class LinePagerIndicator extends View implements IPagerIndicator {
  /** The line spans the whole title. */
  public static final int MODE_MATCH_EDGE = 0;
  /** The line spans the title's text. */
  public static final int MODE_WRAP_CONTENT = 1;
  /** The line has a fixed width, centred under the title. */
  public static final int MODE_EXACTLY = 2;

  private int mMode;
  private final float mLineHeight;
  private final float mLineWidth;
  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF mLineRect = new RectF();
  private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
  private List<Integer> mColors = new ArrayList<>();
  private List<PositionData> mPositionDataList = new ArrayList<>();

  public LinePagerIndicator(Context context) {
    super(context);
    mPaint.setStyle(Paint.Style.FILL);
    mLineHeight = UIUtil.dip2px(context, 3);
    mLineWidth = UIUtil.dip2px(context, 10);
  }

  public int getMode() {
    return mMode;
  }

  public void setMode(int mode) {
    if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
      throw new IllegalArgumentException("mode " + mode + " not supported.");
    }
    mMode = mode;
  }

  public void setColors(Integer... colors) {
    mColors = Arrays.asList(colors);
  }

  @Override
  public void onPositionDataProvide(List<PositionData> dataList) {
    mPositionDataList = dataList;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (mPositionDataList == null || mPositionDataList.isEmpty()) {
      return;
    }
    if (!mColors.isEmpty()) {
      int from = mColors.get(Math.abs(position) % mColors.size());
      int to = mColors.get(Math.abs(position + 1) % mColors.size());
      mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, from, to));
    }
    int last = mPositionDataList.size() - 1;
    // Out-of-range positions are clamped to the first or last title here, so the line stops at the
    // end; MagicIndicator's class instead extrapolates a position beyond the end from the nearest
    // title's width.
    PositionData current = mPositionDataList.get(Math.min(Math.max(position, 0), last));
    PositionData next = mPositionDataList.get(Math.min(Math.max(position + 1, 0), last));
    float leftX = left(current);
    float rightX = leftX + width(current);
    float nextLeftX = left(next);
    float nextRightX = nextLeftX + width(next);
    mLineRect.left = leftX + (nextLeftX - leftX) * positionOffset;
    mLineRect.right = rightX + (nextRightX - rightX) * positionOffset;
    mLineRect.bottom = getHeight();
    mLineRect.top = getHeight() - mLineHeight;
    invalidate();
  }

  private float left(PositionData data) {
    switch (mMode) {
      case MODE_WRAP_CONTENT:
        return data.mContentLeft;
      case MODE_EXACTLY:
        return data.horizontalCenter() - mLineWidth / 2;
      default:
        return data.mLeft;
    }
  }

  private float width(PositionData data) {
    switch (mMode) {
      case MODE_WRAP_CONTENT:
        return data.mContentRight - data.mContentLeft;
      case MODE_EXACTLY:
        return mLineWidth;
      default:
        return data.width();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The corner radius is fixed at half the line height in this stub; MagicIndicator's class
    // takes it from setRoundRadius.
    canvas.drawRoundRect(mLineRect, mLineHeight / 2, mLineHeight / 2, mPaint);
  }
}
