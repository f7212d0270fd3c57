/*
 * A compound view that inflates its own seek bar and label and maps the bar's integer progress, 0
 * to 99, onto a float range from minValue to maxValue. setMinValue and setMaxValue should come
 * before setValue, which converts with them; equal bounds make the ratio non-finite. Only user
 * drags recompute value and reach the SeekListener, while setValue moves the bar silently. The
 * label shows progress plus one, and while disabled, touches are taken by this layout and an
 * optional toast is shown.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.AppResource;
import com.tencent.start.common.extension.ToastExtensionKt;

public class SideMenuSeekBar extends RelativeLayout {

    public float maxValue;
    public float minValue;
    /**
     * Holds the exact value from setValue until the user drags, after which it is recomputed from
     * progress.
     */
    public float value;
    public SeekBar seekBar;
    public TextView valueText;
    public SeekListener listener;
    public String disabledText;
    public boolean disabled = false;

    public interface SeekListener {
        void onSeekStart(SideMenuSeekBar seekBar);

        void onSeekChanged(SideMenuSeekBar seekBar);

        void onSeekStop(SideMenuSeekBar seekBar);
    }

    public SideMenuSeekBar(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public SideMenuSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SideMenuSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (disabled) {
            if (!TextUtils.isEmpty(disabledText)) {
                ToastExtensionKt.startToast(getContext(), disabledText);
            }
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    public float getValue() {
        return value;
    }


    /**
     * seekBar is set in every constructor, so after construction the drawables are always swapped.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (seekBar == null) {
            return;
        }
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                disabled ? AppResource.Drawable2.layer_seek_bar_disabled : AppResource.Drawable2.layer_seek_bar));
        seekBar.setThumb(ContextCompat.getDrawable(getContext(),
                disabled ? AppResource.Drawable2.ic_seek_bar_thumb_disabled :
                        AppResource.Drawable2.ic_seek_bar_thumb));
    }

    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    // The seek bar progress 0..99 spans the range from minValue to maxValue
    public void setValue(float value) {
        this.value = value;
        if (seekBar != null) {
            // Example: range 0.5..2.0 and value 1.25 give 99 * 0.75 / 1.5 = 49.5, truncated to 49;
            // dragging back to 49 would yield 0.5 + 49 * 1.5 / 99, about 1.242.
            seekBar.setProgress((int) (99 * (value - minValue) / (maxValue - minValue)));
        }
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        final View view = LayoutInflater.from(context).inflate(AppResource.LayoutIds.layout_side_menu_seek_bar,
                this);
        seekBar = view.findViewById(AppResource.ViewIds.seek_bar);
        // disabled is still false here, so the enabled drawables are always used at first.
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                disabled ? AppResource.Drawable2.layer_seek_bar_disabled : AppResource.Drawable2.layer_seek_bar));
        seekBar.setThumb(ContextCompat.getDrawable(context, disabled ? AppResource.Drawable2.ic_seek_bar_thumb_disabled
                : AppResource.Drawable2.ic_seek_bar_thumb));
        valueText = view.findViewById(AppResource.ViewIds.text);
        valueText.setText(String.valueOf(seekBar.getProgress() + 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Skipping programmatic changes keeps the exact float set by setValue;
                    // progress 99 maps to exactly maxValue.
                    value = minValue + progress * (maxValue - minValue) / 99;
                }
                valueText.setText(String.valueOf(progress + 1));
                if (fromUser && listener != null) {
                    listener.onSeekChanged(SideMenuSeekBar.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The label turns white while dragging and goes back to white_50 when the drag
                // stops.
                valueText.setTextColor(ContextCompat.getColor(context, AppResource.ColorRes.white));
                if (listener != null) {
                    listener.onSeekStart(SideMenuSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                valueText.setTextColor(ContextCompat.getColor(context, AppResource.ColorRes.white_50));
                if (listener != null) {
                    listener.onSeekStop(SideMenuSeekBar.this);
                }
            }
        });
        // Attributes are read after inflation and only supply the disabled toast text.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResource.Styleable.SideMenuSeekBar,
                defStyle, 0);
        disabledText = typedArray.getString(AppResource.Styleable.SideMenuSeekBar_disabledText);
        typedArray.recycle();
    }
}
