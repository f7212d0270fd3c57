/*
 * Shows HTML-formatted notices one at a time in an inflated text view, each for a given number of
 * seconds. show displays a notice only while this view is GONE and otherwise appends it to
 * pendingQueue. A delayed MSG_HIDE on the handler hides the view and polls the next notice, which
 * show then displays because the view is GONE again. showImmediately replaces what is on screen
 * and restarts the timer without touching the queue. The handler reaches the view only through a
 * weak reference.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.res.R;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class NotifyView extends FrameLayout {

    /**
     * The what code of the delayed message that hides the notice and starts the next queued one.
     */
    public static final int MSG_HIDE = 0;

    /**
     * Text and seconds of the notice last started by show; showImmediately does not update them.
     */
    public String currentText;

    public int currentDuration;

    /**
     * Size in dip, applied to the text view on each setText, show or showImmediately call.
     */
    public float textSize = 12;

    public TextView textView = null;

    /**
     * FIFO of notices as content and seconds, filled while a notice is visible and drained one per
     * hide.
     */
    public final Queue<Pair<String, Integer>> pendingQueue = new ArrayDeque<>();

    public final WeakHandler2<NotifyView> handler = new WeakHandler2<>(this);

    public NotifyView(@NonNull Context context) {

        super(context);

        init(context, null, 0);
    }

    public NotifyView(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        init(context, attrs, 0);
    }

    public NotifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    public float getTextSize() {

        return textSize;
    }

    /**
     * Only stores the size; the text on screen keeps its size until the next setText or show call.
     */
    public void setTextSize(float textSize) {

        this.textSize = textSize;
    }

    /**
     * Replaces the text without changing visibility or the hide timer; content must be non-null
     * because toString is called on it.
     */
    public void setText(CharSequence content) {

        if (textView == null) {

            return;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        textView.setText(Html.fromHtml(content.toString()));
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        textView = LayoutInflater.from(context)
                .inflate(R.layout.layout_notify_view, this)
                .findViewById(R.id.text_notify);
    }

    // While a notice is showing, further ones are queued and shown after it hides.
    public void show(String content, int duration) {

        // A view that is not GONE counts as busy, so a new view that starts VISIBLE queues its
        // first notice instead of showing it.
        if (getVisibility() == GONE) {

            if (textView == null) {

                return;
            }

            currentText = content;

            currentDuration = duration;

            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            textView.setText(Html.fromHtml(content));

            setVisibility(VISIBLE);

            // Clears any earlier hide message so only this notice's duration counts.
            handler.removeCallbacksAndMessages(null);

            Message msg = handler.obtainMessage(MSG_HIDE);

            // Seconds become milliseconds in long arithmetic, for example 3 becomes 3000 ms.
            handler.sendMessageDelayed(msg, duration * 1000L);

        } else {

            // Queued notices are shown in arrival order, each after the one before it hides.
            pendingQueue.add(new Pair<>(content, duration));
        }
    }

    public void showImmediately(String content, int duration) {

        if (textView == null) {

            return;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        textView.setText(Html.fromHtml(content));

        setVisibility(VISIBLE);

        // Cancels the running hide, so the current notice is cut off and this one gets its full
        // duration.
        handler.removeCallbacksAndMessages(null);

        Message msg = handler.obtainMessage(MSG_HIDE);

        handler.sendMessageDelayed(msg, duration * 1000L);
    }

    /**
     * Handler that reaches the view only through a weak reference and drops messages once the view
     * is gone; the no-argument Handler constructor binds it to the Looper of the thread that
     * builds the view.
     */
    public static class WeakHandler2<T extends View> extends Handler {

        public final WeakReference<T> viewRef;

        public WeakHandler2(T viewInstance) {

            viewRef = new WeakReference<>(viewInstance);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {

            T t = viewRef.get();

            if (t == null) {

                return;
            }

            NotifyView view = (NotifyView) viewRef.get();

            if (msg.what == MSG_HIDE && view != null) {

                // The view must be GONE before show is called, otherwise show would put the
                // pending notice straight back in the queue.
                view.setVisibility(GONE);

                Pair<String, Integer> pending = view.pendingQueue.poll();

                if (pending != null) {

                    view.show(pending.first, pending.second);
                }
            }
        }
    }
}
