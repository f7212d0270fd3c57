// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from its callers.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** A tab strip view: holds one navigator and passes the pager's events on to it. */
public class MagicIndicator extends FrameLayout {
  private IPagerNavigator mNavigator;

  public MagicIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public IPagerNavigator getNavigator() {
    return mNavigator;
  }

  public void setNavigator(IPagerNavigator navigator) {
    if (mNavigator == navigator) {
      return;
    }
    // Unlike the MagicIndicator library, which calls onDetachFromMagicIndicator on the navigator
    // it replaces, this stub drops the old one without telling it.
    mNavigator = navigator;
    removeAllViews();
    if (navigator instanceof View) {
      addView((View) navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      navigator.onAttachToMagicIndicator();
    }
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (mNavigator != null) {
      mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  public void onPageSelected(int position) {
    if (mNavigator != null) {
      mNavigator.onPageSelected(position);
    }
  }

  public void onPageScrollStateChanged(int state) {
    if (mNavigator != null) {
      mNavigator.onPageScrollStateChanged(state);
    }
  }
}
