/*
 * Shows a short text notification that hides itself after a delay and limits how often it can
 * reappear. init fills duration, interval and textSize from XML attributes. showNotifyText checks
 * the throttle, sets the text and posts a delayed HIDE_OUT message to the handler, which sets the
 * widget GONE when it arrives. lastNotify is written by both show methods, holds the last show
 * time in milliseconds and feeds the throttle.
 */
package com.tencent.start.uicomponent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.layout.R;

import java.lang.ref.WeakReference;

/**
 * 通知展示控件
 */
public class StartNotifyWidget extends FrameLayout {
    /**
     * Message code the handler reads as a request to hide the widget.
     */
    public static final int HIDE_OUT = 0;

    /**
     * Seconds the text stays visible; interval is the minimum number of seconds between starts of
     * throttled notifications, and 0 turns the throttle off.
     */
    public int duration = 2;
    public int interval = 10;
    public float textSize = 9f;
    public long lastNotify = 0;
    public TextView notifyText = null;
    /**
     * Built during construction, so the no-argument Handler constructor ties it to the looper of
     * the thread that creates the view.
     */
    public final WeakHandler<StartNotifyWidget> handler = new WeakHandler<>(this);

    public StartNotifyWidget(@NonNull final Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartNotifyWidget(@NonNull final Context context,
                             @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartNotifyWidget(@NonNull final Context context,
                             @Nullable final AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(final Context context, final AttributeSet attrs, int defStyleAttr) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_start_notify_widget, this);

        notifyText = view.findViewById(R.id.text_notify);

        // Attributes are read only when present, so unset ones keep the field defaults above; the
        // array is recycled once read.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.StartNotifyWidget,
                defStyleAttr,
                0);
        if (ta.hasValue(R.styleable.StartNotifyWidget_notifyWidgetDuration)) {
            duration = ta.getInt(R.styleable.StartNotifyWidget_notifyWidgetDuration,
                    duration);
        }
        if (ta.hasValue(R.styleable.StartNotifyWidget_notifyWidgetInterval)) {
            interval = ta.getInt(R.styleable.StartNotifyWidget_notifyWidgetInterval,
                    interval);
        }
        if (ta.hasValue(R.styleable.StartNotifyWidget_notifyWidgetTextSize)) {
            textSize = ta.getFloat(R.styleable.StartNotifyWidget_notifyWidgetTextSize,
                    textSize);
        }
        ta.recycle();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int value) {
        duration = value;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int value) {
        interval = value;
    }

    public long getLastNotify() {
        return lastNotify;
    }

    public void setLastNotify(long value) {
        lastNotify = value;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float value) {
        textSize = value;
    }

    public void showNotifyText(String text) {
        // Local variable holding elapsed milliseconds since the last show; it shadows the interval
        // field.
        long interval = System.currentTimeMillis() - lastNotify;
        // A throttled call is dropped unless the widget is already hidden and interval seconds
        // have passed. Example: interval 10, duration 2, shown at t=0; it hides at 2s, a call at
        // 5s is dropped (5000 < 10000), and a call at 12s shows.
        if (this.interval != 0 && !(getVisibility() == GONE && interval >= this.interval * 1000)) {
            return;
        }

        if (notifyText != null) {
            notifyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            notifyText.setText(text);
            setVisibility(VISIBLE);
            // Cancels any pending hide so the new text gets its full duration.
            handler.removeCallbacksAndMessages(null);
            lastNotify = System.currentTimeMillis();
            Message msg = handler.obtainMessage(HIDE_OUT);
            handler.sendMessageDelayed(msg, duration * 1000);
        }
    }

    /**
     * Skips the throttle and uses the given duration in seconds instead of the field. It still
     * updates lastNotify, which delays the next throttled call.
     */
    public void showNotifyTextForce(String text, int duration) {
        if (notifyText != null) {
            notifyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            notifyText.setText(text);
            setVisibility(VISIBLE);
            handler.removeCallbacksAndMessages(null);
            lastNotify = System.currentTimeMillis();
            Message msg = handler.obtainMessage(HIDE_OUT);
            handler.sendMessageDelayed(msg, duration * 1000);
        }
    }

    /**
     * Holds the host weakly so delayed hide messages do not keep a detached widget alive.
     */
    public static class WeakHandler<T extends View> extends Handler {
        public final WeakReference<T> host;

        public WeakHandler(T host) {
            this.host = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            if (host.get() == null) {
                return;
            }
            // The cast assumes the host is a StartNotifyWidget.
            StartNotifyWidget widget = (StartNotifyWidget) host.get();
            if (msg.what == HIDE_OUT) {
                if (widget != null) {
                    widget.setVisibility(GONE);
                }
            }
        }
    }
}
