/*
 * A layout that lets the user pick a hang value on a seek bar or step it by one with minus and
 * plus buttons, which cap it at 720. Its children are looked up in onFinishInflate, and
 * restoreState must supply the settings store and listener before any progress change, because
 * onProgressChanged writes to settings and the button and drag handlers call changeListener
 * without null checks. Each progress change saves the value, rewrites the label, moves the bubble
 * on a posted frame and sets the secondary progress to min(limit, progress). While disabled,
 * touches are taken by this layout and an optional toast is shown.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.AppResource;
import app.prefs.PreferenceStore;
import app.debug.settings.TextFormatter;
import com.tencent.start.common.extension.ToastExtensionKt;
import app.util.Logger2;

public class SideMenuHangBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    public SeekBar seekBar;
    public HangListener changeListener = null;
    public TextView limitText;
    public Button minusButton;
    public Button plusButton;
    /**
     * Progress above this value counts as over the limit; with the default 0, every progress from
     * 1 up shows the over-time text.
     */
    public int limit = 0;
    /**
     * Progress when a drag started, reported as the "from" value in onHangCommitted.
     */
    public int startProgress = 1;
    public boolean disabled = false;
    public PreferenceStore settings = null;
    /**
     * Preference key under which every progress change is stored and from which restoreState
     * reads.
     */
    public static final String LAST_HANG_SETTING_KEY = "last_hang_setting";
    /**
     * Read from the layout attribute; null or empty means no toast when disabled.
     */
    public String disabledText;

    /**
     * onHangStepped reports a single minus or plus tap with the progress before and after, and
     * onHangCommitted reports the start and end of a drag; long-press stepping through the timers
     * calls neither.
     */
    public interface HangListener {
        void onHangStepped(int fromProgress, int toProgress);

        void onHangCommitted(int fromProgress, int toProgress);
    }

    /**
     * Children are bound only in onFinishInflate, so code that creates this view and never
     * inflates it into XML has a null seekBar.
     */
    public SideMenuHangBar(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A missing id leaves the field null, and the listener calls below then fail.
        this.seekBar = findViewById(AppResource.ViewIds.seek_bar);
        this.limitText = findViewById(AppResource.ViewIds.text);
        this.minusButton = findViewById(AppResource.ViewIds.seek_minus);
        this.plusButton = findViewById(AppResource.ViewIds.seek_plus);

        seekBar.setOnSeekBarChangeListener(this);

        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final int start = seekBar.getProgress();
                // Progress never goes below 1 from this button; at 1 the listener still gets (1,
                // 1).
                final int target = Math.max(start - 1, 1);
                // setProgress also triggers onProgressChanged when the value changes, so the value
                // is saved and the display refreshed before the listener hears of the step.
                seekBar.setProgress(target);
                changeListener.onHangStepped(start, target);
            }
        });

        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final int start = seekBar.getProgress();
                // The 720 cap is independent of the bar's max; if max is lower, SeekBar clamps the
                // progress while the listener still receives target.
                final int target = Math.min(start + 1, 720);
                seekBar.setProgress(target);
                changeListener.onHangStepped(start, target);
            }
        });

        // Holding a button keeps stepping the progress until the finger is lifted
        minusButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Ticks every 50 ms for at most 100 s, so holding steps about 20 times a second,
                // up to 2000 steps.
                CountDownTimer timer = new CountDownTimer(100000, 50) {
                    @Override
                    public void onFinish() {
                        // Runs only if the timer reaches its end; cancel() on release does not
                        // call onFinish.
                        minusButton.setOnTouchListener(null);
                    }

                    @Override
                    public void onTick(long paramLong) {
                        seekBar.setProgress(Math.max(seekBar.getProgress() - 1,
                                1));
                    }
                };
                timer.start();
                // The touch listener exists so lifting the finger stops the timer; returning false
                // leaves each event to the button's own handling.
                minusButton.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            timer.cancel();
                        }
                        return false;
                    }
                });
                // An unconsumed long press means the framework still runs the click listener on
                // release, which takes one more step and reports it through onHangStepped.
                return false;
            }
        });

        plusButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Same stepping as the minus button, upward and capped at 720.
                CountDownTimer count = new CountDownTimer(100000, 50) {
                    @Override
                    public void onFinish() {
                        plusButton.setOnTouchListener(null);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        seekBar.setProgress(Math.min(seekBar.getProgress() + 1,
                                720));
                    }
                };
                count.start();
                plusButton.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            count.cancel();
                        }
                        return false;
                    }
                });
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true keeps the bar and buttons from getting the touch, so nothing changes
        // while disabled.
        if (disabled) {
            if (!TextUtils.isEmpty(disabledText)) {
                ToastExtensionKt.startToast(getContext(), disabledText);
            }
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }


    public SideMenuHangBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public SideMenuHangBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for programmatic changes from restoreState and the buttons; settings is null
        // until restoreState sets it.
        settings.putInt(LAST_HANG_SETTING_KEY, progress);

        refreshProgress(progress);
    }

    // Centers the bubble horizontally over the thumb position for the given progress
    private void positionBubble(int progress, View bubble) {
        // The track spans from the bar's left padding to its right padding in this layout's
        // coordinates. Example: bar left 0, width 400, paddings 20 give 20..380; a bubble at left
        // 0, width 40, with progress 360 of max 720 gets 20 - 0 - 20 + 360 * 360 / 720 = 180,
        // putting its center at 200.
        float thumbLeft = seekBar.getLeft() + seekBar.getPaddingStart();
        float thumbRight = seekBar.getLeft() + seekBar.getWidth() - seekBar.getPaddingEnd();
        bubble.setTranslationX(
                thumbLeft - bubble.getLeft() - bubble.getWidth() / 2f +
                        (thumbRight - thumbLeft) * progress / seekBar.getMax());
    }

    /**
     * Refreshes with the current progress so the label and secondary progress reflect the new
     * limit at once; seekBar must already be bound.
     */
    public void setLimit(int value) {
        Logger2.info("SideMenuHangBar", "changeLimit value is " + value);
        this.limit = value;
        refreshProgress(seekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only drags reach here; button steps report through onHangStepped instead.
        changeListener.onHangCommitted(startProgress, seekBar.getProgress());
    }

    /**
     * The flag is stored even before inflation, but the drawables are swapped only when seekBar
     * exists, and nothing reapplies them later.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (seekBar == null) {
            return;
        }
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                disabled ? AppResource.Drawable2.layer_seek_bar_disabled : AppResource.Drawable2.layer_hang_bar));
        seekBar.setThumb(ContextCompat.getDrawable(getContext(),
                disabled ? AppResource.Drawable2.ic_seek_bar_thumb_disabled :
                        AppResource.Drawable2.ic_seek_bar_thumb));
    }

    private void refreshProgress(int displayProgress) {
        updateProgressText(displayProgress);
        // Posted so the bar and bubble positions are read after layout; the bubble is found by id
        // each time.
        post(() -> positionBubble(displayProgress, findViewById(AppResource.ViewIds.seek_bubble)));
        // The secondary progress marks the part of the value that is within the limit
        seekBar.setSecondaryProgress(Math.min(limit, displayProgress));
    }

    public void syncProgress() {
        refreshProgress(seekBar.getProgress());
    }

    public void updateProgressText(int displayProgress) {
        // Example: limit 300 and progress 450 format the over-time string with 450 and 450 - 300 =
        // 150, parsed as HTML; progress 300 shows just the plain formatted value.
        if (displayProgress > limit) {
            Spanned spanned = Html.fromHtml(getContext().getString(AppResource.StringRes.hang_over_time,
                    TextFormatter.INSTANCE.formatMinutesSeconds(getContext(), (long) displayProgress),
                    TextFormatter.INSTANCE.formatMinutesSeconds(getContext(), (long) (displayProgress - limit))));
            limitText.setText(spanned);
            return;
        }
        limitText.setText(TextFormatter.INSTANCE.formatMinutesSeconds(getContext(), (long) displayProgress));
    }

    public void restoreState(PreferenceStore settings, HangListener changeListener) {
        this.settings = settings;
        this.changeListener = changeListener;
        // Falls back to 1 when nothing was saved.
        int progress = settings.getInt(LAST_HANG_SETTING_KEY, 1);
        this.seekBar.setProgress(progress);
        // SeekBar does not fire onProgressChanged when the value is unchanged, so this explicit
        // refresh makes sure the label and bubble are drawn.
        refreshProgress(progress);
    }

    public float getValue() {
        return seekBar.getProgress();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Uses the SideMenuSeekBar attribute set for the disabled text; the array is recycled
        // after reading.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResource.Styleable.SideMenuSeekBar,
                defStyle, 0);
        disabledText = typedArray.getString(AppResource.Styleable.SideMenuSeekBar_disabledText);
        typedArray.recycle();
    }
}
