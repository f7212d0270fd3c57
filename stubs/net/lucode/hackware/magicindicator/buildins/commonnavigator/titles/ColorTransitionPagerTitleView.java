// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A text title whose colour blends from the normal to the selected colour as its page comes in. */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
  private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
  private int mNormalColor;
  private int mSelectedColor;

  public ColorTransitionPagerTitleView(Context context) {
    super(context, null);
    setGravity(Gravity.CENTER);
    int padding = UIUtil.dip2px(context, 10);
    setPadding(padding, 0, padding, 0);
    setSingleLine();
  }

  public void setNormalColor(int normalColor) {
    mNormalColor = normalColor;
  }

  public void setSelectedColor(int selectedColor) {
    mSelectedColor = selectedColor;
  }

  /**
   * This stub sets the selected colour here at once; MagicIndicator's
   * ColorTransitionPagerTitleView leaves onSelected and onDeselected empty and changes colour only
   * in onEnter and onLeave.
   */
  @Override
  public void onSelected(int index, int totalCount) {
    setTextColor(mSelectedColor);
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    setTextColor(mNormalColor);
  }

  @Override
  public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    setTextColor((Integer) mArgbEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
  }

  @Override
  public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    setTextColor((Integer) mArgbEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
  }
}
