package com.tencent.start.uicomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.start.layout.R;

/**
 * StartEditSeekBar is a view that allows users to adjust values within a specified range.
 * StartEditSeekBar 是一个允许用户调整特定范围内的值的视图。
 */
public class StartEditSeekBar extends FrameLayout {
    /**
     * The value passed to listeners is the mapped float between minValue and maxValue, not the raw
     * progress.
     */
    public interface SideMenuSeekBarListener {
        void onProgressChanged(StartEditSeekBar seekBar, float value, boolean fromUser);

        void onStartTrackingTouch(StartEditSeekBar seekBar);

        void onStopTrackingTouch(StartEditSeekBar seekBar);
    }

    public SeekBar seekBar;

    public TextView textView;

    public SideMenuSeekBarListener listener;

    public float minValue;

    public float maxValue;

    public int rangeValue;

    public float value;

    public StartEditSeekBar(Context context) {
        super(context);

        init(context, null, 0);
    }

    public StartEditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public StartEditSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_element_edit_seek_bar, this);

        seekBar = view.findViewById(R.id.seek_bar);
        textView = view.findViewById(R.id.text);

        // The label is one-based: progress 0 reads "1", and progress rangeValue - 1 reads
        // rangeValue.
        textView.setText(String.valueOf(seekBar.getProgress() + 1));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..rangeValue - 1 linearly onto minValue..maxValue, e.g. min 0,
                // max 1, rangeValue 5 and progress 2 give 0.5.
                value = minValue + (maxValue - minValue) * progress / (rangeValue - 1);
                textView.setText(String.valueOf(progress + 1));
                if (listener != null) {
                    listener.onProgressChanged(StartEditSeekBar.this, value, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The label is full white while dragging and goes back to half-transparent white
                // when released.
                textView.setTextColor(ContextCompat.getColor(context, R.color.start_cloud_game_white));
                if (listener != null) {
                    listener.onStartTrackingTouch(StartEditSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.start_cloud_game_white_50));
                if (listener != null) {
                    listener.onStopTrackingTouch(StartEditSeekBar.this);
                }
            }
        });
    }

    /**
     * Returns the current value of the StartEditSeekBar.
     * 返回 StartEditSeekBar 的当前值。
     *
     * @return the current value of the StartEditSeekBar
     * @return StartEditSeekBar 的当前值
     */
    public float getValue() {
        return value;
    }

    /**
     * Sets the listener that will be notified when the StartEditSeekBar's progress changes.
     * 设置当 StartEditSeekBar 的进度改变时将通知的侦听器。
     *
     * @param listener the listener that will be notified when the StartEditSeekBar's progress changes
     * @param listener 当 StartEditSeekBar 的进度改变时将通知的侦听器
     */
    public void setListener(SideMenuSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the maximum value of the StartEditSeekBar.
     * 设置 StartEditSeekBar 的最大值。
     *
     * @param value the maximum value of the StartEditSeekBar
     * @param value StartEditSeekBar 的最大值
     */
    public void setMaxValue(float value) {
        maxValue = value;
    }

    /**
     * Sets the minimum value of the StartEditSeekBar.
     * 设置 StartEditSeekBar 的最小值。
     *
     * @param value the minimum value of the StartEditSeekBar
     * @param value StartEditSeekBar 的最小值
     */
    public void setMinValue(float value) {
        minValue = value;
    }

    /**
     * Sets the number of steps of the StartEditSeekBar.
     * 设置 StartEditSeekBar 的档位数。
     *
     * @param value the number of steps of the StartEditSeekBar
     * @param value StartEditSeekBar 的档位数
     */
    public void setRangeValue(int value) {
        // Call before setValue: setMax clamps any existing progress to rangeValue - 1, and
        // setValue's rounding uses this step count.
        rangeValue = value;
        if (seekBar != null) {
            seekBar.setMax(rangeValue - 1);
        }
    }

    /**
     * Sets the value of the StartEditSeekBar. The value will be converted to a progress value which will be set to the SeekBar.
     * 设置 StartEditSeekBar 的值。该值将转换为一个进度值，该值将用于设置SeekBar的进度值。
     *
     * @param value The value of the StartEditSeekBar.
     * @param value StartEditSeekBar 的值。
     */
    public void setValue(float value) {
        // When the rounded progress matches the current one, no change callback fires and value
        // keeps the given unsnapped number. Otherwise the callback overwrites it with the step
        // value and notifies the listener with fromUser false.
        this.value = value;
        if (seekBar != null) {
            // This is the inverse of the progress mapping, rounded to the nearest step, e.g. min
            // 0, max 1, rangeValue 5 and value 0.6 give round(2.4) = 2. minValue and maxValue must
            // be set first.
            int progress = Math.round((rangeValue - 1) * (value - minValue) / (maxValue - minValue));
            seekBar.setProgress(progress);
        }
    }
}
