/*
 * Shows one dot per ViewPager page, marks the current page's dot and advances the pager on a
 * timer. The pager comes either from the indicatorViewPagerId attribute, found through the parent
 * after a posted delay, or from setViewPager. Attribute binding also registers page and adapter
 * listeners and a PagerSeekBarObserver on the adapter. Each page selection recolors the dots,
 * passes the position to exposeCommand and restarts the timer. Each advance selects the next page,
 * so the cycle keeps itself going. An adapter change tears down the old observer and dots and
 * rebuilds them.
 */
package app.sidemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.start.baselayout.utils.WeakHandler;

import app.config.AppResource;
import ui.binding.DelegateCommandWithParam;
import app.util.Logger2;

import java.util.ArrayList;

//多图片轮播切换
public class ViewPagerIndicator extends LinearLayout
    implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

  /**
   * Pixels between neighbouring dots; each dot gets half on either side.
   */
  public float indicatorSpace = 10;
  public Drawable dotNormal = null;
  public Drawable dotSelected = null;
  public final ArrayList<ImageView> dots = new ArrayList<>();

  /**
   * Every reschedule first removes all pending callbacks, so at most one scrollToNext is waiting.
   */
  public final WeakHandler handler = new WeakHandler();

  /**
   * Auto-advance delay in milliseconds.
   */
  public int duration = 6000;

  public DelegateCommandWithParam<Integer> exposeCommand;

  public ViewPager viewPager = null;

  /**
   * Kept together with its observer so both can be unregistered when the adapter changes.
   */
  private PagerAdapter observedAdapter = null;
  private DataSetObserver adapterObserver = null;

  public ViewPagerIndicator(Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  public static ArrayList dotsOf(ViewPagerIndicator indicator) {
    return indicator.dots;
  }

  public static void addDotsTo(ViewPagerIndicator indicator, int count) {
    indicator.addDots(count);
  }

  public void initAttributes(Context ctx, @Nullable AttributeSet attrs, int defStyleAttr) {
    // The TypedArray is recycled once all attributes have been read.
    TypedArray a = ctx.obtainStyledAttributes(attrs, AppResource.Styleable.ViewPagerIndicator, defStyleAttr, 0);
    //binding ViewPager
    if (a.hasValue(AppResource.Styleable.ViewPagerIndicator_indicatorViewPagerId)) {
      int id = a.getResourceId(AppResource.Styleable.ViewPagerIndicator_indicatorViewPagerId, -1);
      if (id > 0) {
        //must wait for init layout completed!!!
        post(() -> {
          View parentView = (View) this.getParent();
          if (parentView != null) {
            //need to attach onAdapterChangeListener
            viewPager = parentView.findViewById(id);
            viewPager.addOnAdapterChangeListener(ViewPagerIndicator.this);
            viewPager.addOnPageChangeListener(ViewPagerIndicator.this);
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
              addDots(adapter.getCount());
              adapterObserver = new PagerSeekBarObserver(this, adapter);
              observedAdapter = adapter;
              adapter.registerDataSetObserver(adapterObserver);
            }
          }
        });
      }
    }
    if (a.hasValue(AppResource.Styleable.ViewPagerIndicator_indicatorSpace)) {
      indicatorSpace = a.getDimension(AppResource.Styleable.ViewPagerIndicator_indicatorSpace, indicatorSpace);
    }
    if (a.hasValue(AppResource.Styleable.ViewPagerIndicator_indicatorDotNormal)) {
      dotNormal = a.getDrawable(AppResource.Styleable.ViewPagerIndicator_indicatorDotNormal);
      // The callback lets changes to the drawable invalidate this view.
      dotNormal.setCallback(this);
    }
    if (a.hasValue(AppResource.Styleable.ViewPagerIndicator_indicatorDotSelected)) {
      dotSelected = a.getDrawable(AppResource.Styleable.ViewPagerIndicator_indicatorDotSelected);
      dotSelected.setCallback(this);
    }
    a.recycle();
  }

  private void addDots(int count) {
    for (int i = 0; i < count; ++i) {
      ImageView imageView = new ImageView(getContext());
      // Dots are square at the indicator's current height, which is 0 before the first layout.
      int size = getHeight();
      ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(size, size);
      // For example, a space of 10 gives 5 on each side, so two neighbouring dots are 10 apart.
      layoutParams.leftMargin = (int) (indicatorSpace / 2);
      layoutParams.rightMargin = (int) (indicatorSpace / 2);
      addView(imageView, layoutParams);
      dots.add(imageView);
    }
    // Recolors every dot, not just the new ones, against the pager's current page.
    for (int i = 0; i < dots.size(); ++i) {
      dots.get(i).setImageDrawable(viewPager.getCurrentItem() == i ? dotSelected : dotNormal);
    }
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(this::scrollToNext, duration);
    if (exposeCommand != null) {
      exposeCommand.invoke(viewPager.getCurrentItem());
    }
  }

  public void scrollToNext() {
    if (viewPager == null) {
      return;
    }
    int currentPos = viewPager.getCurrentItem();
    ++currentPos;
    // Wraps around: with 3 dots, page 2 goes to 3, which is reset to 0.
    if (currentPos >= dots.size()) {
      currentPos = 0;
    }
    // Changing the page triggers onPageSelected, which schedules the next advance.
    viewPager.setCurrentItem(currentPos, true);
  }

  public void setDotNormalColor(int color) {
    // dotNormal must be a GradientDrawable. All normal dots share it, so every one of them changes
    // color.
    GradientDrawable normalDrawable = (GradientDrawable) dotNormal;
    normalDrawable.setColor(color);
  }

  public void setDotSelectedColor(int color) {
    GradientDrawable selectDrawable = (GradientDrawable) dotSelected;
    selectDrawable.setColor(color);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    //not required
  }

  @Override
  public void onPageSelected(int position) {
    Logger2.log((Object) ("ViewPagerIndicator,position is " + position));
    // Positions outside the dot list skip recoloring and exposeCommand but still restart the
    // timer.
    if (position >= 0 && position < dots.size()) {
      if (exposeCommand != null) {
        exposeCommand.invoke(position);
      }
      for (int index = 0; index < dots.size(); ++index) {
        dots.get(index).setImageDrawable(position == index ? dotSelected : dotNormal);
      }
    }
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(this::scrollToNext, duration);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    //no impl
  }

  @Override
  public void onAdapterChanged(@NonNull ViewPager viewPager,
                               @Nullable PagerAdapter oldAdapter,
                               @Nullable PagerAdapter newAdapter) {
    //clear, if have
    if (observedAdapter != null) {
      // Unregistering first stops the old adapter from notifying after the switch.
      observedAdapter.unregisterDataSetObserver(adapterObserver);
      observedAdapter = null;
      adapterObserver = null;
    }
    removeAllViews();
    dots.clear();
    if (newAdapter != null) {
      //add dots
      addDots(newAdapter.getCount());
      adapterObserver = new PagerSeekBarObserver(this, newAdapter);
      observedAdapter = newAdapter;
      newAdapter.registerDataSetObserver(adapterObserver);
    }
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setExposeCommand(DelegateCommandWithParam<Integer> exposeCommand) {
    this.exposeCommand = exposeCommand;
  }

  /**
   * Resuming restarts the full duration from now rather than continuing the remaining time.
   */
  public void setPause(boolean pause) {
    Logger2.log((Object) ("ViewPagerIndicator setPause " + pause));
    handler.removeCallbacksAndMessages(null);
    if (!pause) {
      handler.postDelayed(this::scrollToNext, duration);
    }
  }

  public void setViewPager(ViewPager viewPager) {
    // Only stores the pager; no listeners are registered and no dots are built here.
    this.viewPager = viewPager;
  }
}
