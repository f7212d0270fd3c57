// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/** A row of titles from an adapter with an indicator drawn over them. */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
  private CommonNavigatorAdapter mAdapter;
  private LinearLayout mTitleContainer;
  private IPagerIndicator mIndicator;
  private final List<PositionData> mPositionDataList = new ArrayList<>();
  private int mCurrentIndex;
  private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
  private boolean mAttached;

  public CommonNavigator(Context context) {
    super(context);
  }

  public CommonNavigatorAdapter getAdapter() {
    return mAdapter;
  }

  public void setAdapter(CommonNavigatorAdapter adapter) {
    // The library also registers a data-set observer on the adapter here; this stub does not, so
    // adapter changes show only on the next setAdapter.
    mAdapter = adapter;
    if (mAttached) {
      init();
    }
  }

  @Override
  public void onAttachToMagicIndicator() {
    mAttached = true;
    init();
  }

  private void init() {
    removeAllViews();
    mTitleContainer = new LinearLayout(getContext());
    mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
    addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mIndicator = null;
    if (mAdapter == null) {
      return;
    }
    for (int i = 0; i < mAdapter.getCount(); i++) {
      IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
      if (title instanceof View) {
        mTitleContainer.addView((View) title,
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
    }
    mIndicator = mAdapter.getIndicator(getContext());
    if (mIndicator instanceof View) {
      addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    mCurrentIndex = Math.min(mCurrentIndex, Math.max(mAdapter.getCount() - 1, 0));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (mTitleContainer == null) {
      return;
    }
    mPositionDataList.clear();
    for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
      View v = mTitleContainer.getChildAt(i);
      PositionData data = new PositionData();
      data.mLeft = v.getLeft();
      data.mRight = v.getRight();
      int contentWidth = v.getWidth();
      if (v instanceof TextView) {
        TextView text = (TextView) v;
        contentWidth = Math.min(contentWidth, (int) text.getPaint().measureText(text.getText().toString()));
      }
      // The library takes content edges from an IMeasurablePagerTitleView; this stub centres a
      // TextView's measured text width in its cell and uses the full width for other views.
      data.mContentLeft = data.horizontalCenter() - contentWidth / 2;
      data.mContentRight = data.mContentLeft + contentWidth;
      mPositionDataList.add(data);
    }
    if (mIndicator != null) {
      mIndicator.onPositionDataProvide(mPositionDataList);
    }
    if (mScrollState == ViewPager.SCROLL_STATE_IDLE && !mPositionDataList.isEmpty()) {
      onPageSelected(mCurrentIndex);
      onPageScrolled(mCurrentIndex, 0f, 0);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (mTitleContainer == null) {
      return;
    }
    if (mIndicator != null) {
      mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
    int count = mTitleContainer.getChildCount();
    // Unlike the library, which works out the swipe direction, this stub always passes true for
    // leftToRight.
    if (positionOffset > 0f && position + 1 < count) {
      title(position).onLeave(position, count, positionOffset, true);
      title(position + 1).onEnter(position + 1, count, positionOffset, true);
    }
  }

  @Override
  public void onPageSelected(int position) {
    mCurrentIndex = position;
    if (mTitleContainer == null) {
      return;
    }
    int count = mTitleContainer.getChildCount();
    for (int i = 0; i < count; i++) {
      if (i == position) {
        title(i).onSelected(i, count);
      } else {
        title(i).onDeselected(i, count);
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    mScrollState = state;
  }

  private IPagerTitleView title(int index) {
    return (IPagerTitleView) mTitleContainer.getChildAt(index);
  }
}
