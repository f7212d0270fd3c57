/*
 * Shows a paged guide of images and videos over the screen. Callers queue items with addGuide, and
 * startGuide builds one page view per item and presents page 0. Each page selection runs
 * presentGuide, which pauses the previous video and then either plays the new video, advancing
 * when it completes, or posts a timed advance for an image. The shared loop flag gates
 * auto-advance and is cleared by the previous and next buttons. The shared handler holds the image
 * timers and is cleared on every page change, on dismiss and on reset.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.start.baselayout.common.NotchAware;
import com.tencent.start.baselayout.utils.WeakHandler;

import app.config.AppResource;
import app.video.view.StartVideoView;
import app.image.option.ImageDisplayHelper;
import app.image.option.ImageOption;

import app.util.Logger2;

import java.util.ArrayList;

public class GuideView extends RelativeLayout implements NotchAware {
    public ViewPager viewPager;
    public Button skipButton;
    public Button previousButton;
    public Button nextButton;
    public GuideListener listener;

    /**
     * This is the page last passed to presentGuide; it is kept so that page's video can be paused
     * when the page changes.
     */
    public View currentView = null;
    public boolean autoPlay = false;
    /**
     * Starts true and is set to true again by startGuide; only the previous and next buttons clear
     * it.
     */
    public boolean loop = true;

    /**
     * One handler carries every pending image-advance runnable, so
     * removeCallbacksAndMessages(null) cancels all of them at once.
     */
    public final WeakHandler handler = new WeakHandler();
    /**
     * Holds page indexes as strings, each added once; reset does not clear it, so entries carry
     * over from one guide to the next.
     */
    public final ArrayList<String> showedPages = new ArrayList<>();
    /**
     * After initPager runs, pageViews and pageItems match by index: item i becomes view i.
     */
    public final ArrayList<View> pageViews = new ArrayList<>();
    public final ArrayList<GuideItem> pageItems = new ArrayList<>();

    public GuideView(Context context) {
        super(context);
        this.listener = null;

        initView(context, null, 0);
    }

    /**
     * Returns the longer side of the real display in pixels, so it gives the landscape width in
     * either orientation; it returns 0 when no WindowManager is available.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics;
        if (wm != null) {
            metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return Math.max(metrics.widthPixels, metrics.heightPixels);
        }

        return 0;
    }

    private void initPager() {
        // Pages are built only once: nothing happens when no items are queued or when views
        // already exist, so items added later are not shown until reset empties both lists.
        if (pageItems.size() == 0 || pageViews.size() > 0) {
            return;
        }

        // fill pages
        for (int i = 0; i < pageItems.size(); i++) {
            GuideItem item = pageItems.get(i);
            // isVideo selects a video view; any other item becomes an image whose duration drives
            // auto-advance.
            if (item.isVideo) {
                addVideo(item.source);
            } else {
                addImage(item.source, item.duration);
            }
        }

        // setup pager
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // The identity test works because instantiateItem returns the page view itself as
                // the key.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = pageViews.get(position);
                Logger2.log("GuideView instantiateItem " + position + " view " + view, new Object[0]);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                View view = (View) object;
                Logger2.log("GuideView destroyItem " + position + " view " + view, new Object[0]);
                container.removeView(view);
            }

            @Override
            public void finishUpdate(@NonNull ViewGroup container) {
                super.finishUpdate(container);
            }
        };

        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page attached, so page views and their video
        // state persist while the user swipes.
        viewPager.setOffscreenPageLimit(pageViews.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both swipes and setCurrentItem reach presentGuide through this callback.
                presentGuide(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        skipButton.setOnClickListener(view -> dismiss());
        // Manual navigation turns loop off first, so the page it lands on neither starts an image
        // timer nor advances when its video ends.
        previousButton.setOnClickListener(view -> {
            loop = false;
            showPrevious();
        });
        nextButton.setOnClickListener(view -> {
            loop = false;
            showNext();
        });
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void showNext() {
        // Wraps at the end: with 3 pages, moving on from index 2 gives 3, which is reset to 0.
        int index = viewPager.getCurrentItem() + 1;
        if (index >= pageViews.size()) {
            index = 0;
        }
        viewPager.setCurrentItem(index, false);
        if (listener != null) {
            // The listener receives true for a forward move, together with the new index.
            listener.onPageChanged(true, index);
        }
    }

    public void showPrevious() {
        // Wraps at the start: with 3 pages, moving back from index 0 gives -1, which becomes 2.
        int index = viewPager.getCurrentItem() - 1;
        if (index < 0) {
            index = pageViews.size() - 1;
        }
        viewPager.setCurrentItem(index, false);
        if (listener != null) {
            listener.onPageChanged(false, index);
        }
    }

    public int getGuideViewSize() {
        // Counts queued items, which can be non-zero before startGuide has built any page views.
        return pageItems.size();
    }

    public ArrayList<String> getShowedPages() {
        return showedPages;
    }

    /**
     * 清空所有GuideItem/ImageView/VideoView等控件，销毁VideoView
     */
    public void reset() {
        //  clean up video view
        for (View view : pageViews) {
            // The completion listener is cleared before destroy so that it cannot run showNext
            // after the page lists are emptied.
            if (view instanceof StartVideoView) {
                StartVideoView videoView = (StartVideoView) view;
                videoView.setOnCompletionListener(null);
                videoView.destroy();
            }
        }

        pageViews.clear();
        pageItems.clear();
        currentView = null;
        handler.removeCallbacksAndMessages(null);
        // The listener is dropped as well, so setListener must be called again after reset.
        listener = null;
    }

    public void showControls() {
        // Does nothing when no pages are built or when the guide is not visible.
        if (pageViews.isEmpty() || getVisibility() != VISIBLE) {
            return;
        }
        previousButton.setVisibility(VISIBLE);
        nextButton.setVisibility(VISIBLE);
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void onNotchChange(int notch, int notchSideLength) {
        // Pads left and right equally by notchSideLength and sets top and bottom padding to 0.
        setPadding(notchSideLength, 0, notchSideLength, 0);
    }

    public static class GuideItem {
        public String source;
        public boolean isVideo;
        /**
         * Duration is in milliseconds, as postDelayed uses it in presentGuide; addGuide always
         * fills it from a primitive long.
         */
        public Long duration;
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public interface GuideListener {
        void onShow();

        void onPageChanged(boolean next, int index);

        void onClose();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.listener = null;

        initView(context, attrs, 0);
    }

    public void addGuide(boolean isVideo, String source, long duration) {
        // Null or empty sources are dropped, so a blank item never takes a page index.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        GuideItem item = new GuideItem();
        item.isVideo = isVideo;
        item.source = source;
        item.duration = duration;
        pageItems.add(item);
    }

    private void addVideo(String src) {
        StartVideoView videoView = new StartVideoView(getContext());
        // -1 is MATCH_PARENT for both dimensions, so each page fills the pager.
        videoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        videoView.setVideoResource(src);
        pageViews.add(videoView);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.listener = null;

        initView(context, attrs, defStyle);
    }

    private void addImage(String source, long duration) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        ImageDisplayHelper.display(getContext(), source, imageView, new ImageOption.Builder()
                .setNeedCache(true)
                .build());

        // save display duration in view tag
        imageView.setTag(duration);
        pageViews.add(imageView);
    }

    public boolean startGuide(boolean autoPlay) {
        // initPager builds pages only on the first call after items are queued; later calls reuse
        // the existing views.
        initPager();

        if (pageViews.isEmpty()) {
            return false;
        }

        // autoPlay is stored here and returned by isAutoPlay; paging is driven by loop, which is
        // reset to true on each start.
        this.autoPlay = autoPlay;
        this.loop = true;
        setVisibility(VISIBLE);
        previousButton.setVisibility(VISIBLE);
        nextButton.setVisibility(VISIBLE);

        // presentGuide is then called directly because the pager raises no page-selected event
        // when it is already on page 0.
        viewPager.setCurrentItem(0, false);
        presentGuide(0);

        if (listener != null) {
            listener.onShow();
        }

        return true;
    }

    public void dismiss() {
        // Returns early when no pages were built, so onClose is not reported for a guide that
        // never started.
        if (pageViews.isEmpty()) {
            return;
        }

        // Pages stay built after hiding, so a later startGuide reuses them and begins again at
        // page 0.
        setVisibility(GONE);

        // pause all the videos
        for (View view : pageViews) {
            if (view instanceof StartVideoView) {
                ((StartVideoView) view).pause(false);
            }
        }
        // Pending image timers are cancelled so that a hidden guide does not keep changing pages.
        handler.removeCallbacksAndMessages(null);

        if (listener != null) {
            listener.onClose();
        }
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        // Inflating with this view as the root attaches the layout's views directly to the
        // GuideView.
        View view = LayoutInflater.from(context).inflate(AppResource.LayoutIds.layout_guide_view,
                this);

        viewPager = view.findViewById(AppResource.ViewIds.view_pager);
        ConstraintLayout.LayoutParams pagerLP = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        // Caps the pager at 80% of the longer screen side; on a 2340 x 1080 display that is 1872
        // pixels.
        pagerLP.matchConstraintMaxWidth = (int) (getScreenWidth() * 0.8);
        skipButton = view.findViewById(AppResource.ViewIds.btn_skip);
        previousButton = view.findViewById(AppResource.ViewIds.btn_previous);
        nextButton = view.findViewById(AppResource.ViewIds.btn_next);

        // eat touch events
        setClickable(true);
    }

    private void presentGuide(int index) {
        View view = pageViews.get(index);
        Logger2.log("GuideView presentGuide " + index + " view " + view + " loop " + loop, new Object[0]);

        // Clearing first means only the new page's timer can be pending, so an image timer from an
        // earlier page cannot fire.
        handler.removeCallbacksAndMessages(null);

        // The previous video is detached, paused and hidden, so only the current page's video
        // plays.
        if (currentView instanceof StartVideoView) {
            StartVideoView videoView = (StartVideoView) currentView;
            videoView.setOnCompletionListener(null);
            videoView.pause(false);
            videoView.setVisibility(INVISIBLE);
        }
        currentView = view;

        if (view instanceof StartVideoView) {
            StartVideoView videoView = (StartVideoView) view;
            videoView.setOnCompletionListener(mp -> {
                int pos = viewPager.getCurrentItem();
                Logger2.log("GuideView complete index:" + index + " ,pos: " + pos + " ,loop: " + loop, new Object[0]);
                // Advances only while looping and still on this page; otherwise the same video
                // restarts, so after manual navigation a video repeats instead of moving on.
                if (loop && pos == index) {
                    showNext();
                } else {
                    videoView.setVisibility(VISIBLE);
                    videoView.playVideo(true);
                }
            });

            videoView.setVisibility(VISIBLE);
            videoView.playVideo(true);

        } else if (view instanceof ImageView && loop) {
            // Images get a timer only while looping; the delay is the tag set in addImage, or 6000
            // ms when the tag is missing.
            Long duration = (Long) view.getTag();
            handler.postDelayed(() -> {
                int pos = viewPager.getCurrentItem();
                // The position check discards a timer whose page is no longer current.
                if (loop && pos == index) {
                    showNext();
                }
            }, duration != null ? duration : 6000L);
        }

        // Records each presented page index once, in its string form.
        if (!showedPages.contains(String.valueOf(index))) {
            showedPages.add(String.valueOf(index));
        }
    }
}
