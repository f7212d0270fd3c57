/*
 * Shows either a reconnecting panel with a running animation or a reconnected panel, or hides
 * both. setStatus maps the three STATUS constants to showReconnecting, showReconnected and hide.
 * showReconnected posts a two-second auto-hide as hideTask on this view's message queue.
 * showReconnecting removes that task, so a new reconnect attempt is not hidden by an earlier
 * success.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.res.R;

public class ReconStatusView extends FrameLayout {

    public static final int STATUS_HIDDEN = 0;

    public static final int STATUS_RECONNECTING = 1;

    public static final int STATUS_RECONNECTED = 2;

    public View reconnectingContainer = null;

    public View reconnectedContainer = null;

    public StartAnimView reconnectingAnim = null;

    /**
     * The last auto-hide posted by showReconnected, kept so that a later call can remove it.
     */
    private Runnable hideTask = null;

    public ReconStatusView(@NonNull Context context) {

        super(context);

        init(context, null, 0);
    }

    public ReconStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        init(context, attrs, 0);
    }

    public ReconStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * All three children come from the inflated layout, and every show and hide method
     * dereferences them.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_recon_status_view, this);

        reconnectingContainer = view.findViewById(R.id.reconnecting_container);

        reconnectedContainer = view.findViewById(R.id.reconnected_container);

        reconnectingAnim = view.findViewById(R.id.img_reconnecting);
    }

    // Shows the reconnected state, then hides everything after two seconds.
    public void showReconnected() {

        setVisibility(VISIBLE);

        // The animation is stopped because its panel is hidden on the next line.
        reconnectingAnim.stopAnim();

        reconnectingContainer.setVisibility(GONE);
        reconnectedContainer.setVisibility(VISIBLE);

        // Two seconds after this call, the whole view and both panels are set to GONE, unless a
        // later show call takes the pending hide back first.
        removeCallbacks(hideTask);
        postDelayed(hideTask = () -> {
            setVisibility(GONE);

            reconnectingContainer.setVisibility(GONE);
            reconnectedContainer.setVisibility(GONE);
        }, 2000L);
    }

    public void showReconnecting() {
        // Removing the pending hide first stops an earlier showReconnected from hiding this panel
        // two seconds later.
        removeCallbacks(hideTask);

        setVisibility(VISIBLE);

        reconnectingContainer.setVisibility(VISIBLE);
        reconnectedContainer.setVisibility(GONE);

        reconnectingAnim.playAnim();
    }

    /**
     * Values other than the three STATUS constants are ignored.
     */
    public void setStatus(int status) {

        switch (status) {

            case STATUS_RECONNECTING: {

                showReconnecting();
            }
            break;

            case STATUS_RECONNECTED: {

                showReconnected();
            }
            break;

            case STATUS_HIDDEN: {

                hide();
            }
            break;
        }
    }

    /**
     * A hide task still pending from showReconnected stays queued, and when it runs it only sets
     * the views to GONE again.
     */
    public void hide() {

        reconnectingContainer.setVisibility(GONE);
        reconnectedContainer.setVisibility(GONE);

        reconnectingAnim.stopAnim();

        setVisibility(GONE);
    }
}
