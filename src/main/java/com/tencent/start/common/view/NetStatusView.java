/*
 * Shows a network delay as text, plus an icon and a text colour picked from three quality bands,
 * with separate icon sets for Wi-Fi and cellular. init inflates the layout and reads the icons and
 * both thresholds from XML attributes. After that, setNetDelay and setNetMode store their value
 * and redraw through refreshStatus, which also records the band in netLevel. The icon and
 * threshold setters only store their value, so a change shows at the next delay or mode update.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.res.R;

public class NetStatusView extends RelativeLayout {

    /**
     * Band values that refreshStatus writes to netLevel: good when the delay is below
     * delayGoodThreshold, mid up to and including delayBadThreshold, bad above that.
     */
    public static final int LEVEL_BAD = 2;

    public static final int LEVEL_GOOD = 0;

    public static final int LEVEL_MID = 1;

    /**
     * Mode values for setNetMode; with any other value refreshStatus still updates the text but
     * leaves the icon, colour and netLevel as they were.
     */
    public static final int MODE_CELLULAR = 1;

    public static final int MODE_WIFI = 0;

    public Drawable cellularBadImage = null;

    public Drawable cellularGoodImage = null;

    public Drawable cellularMidImage = null;

    /**
     * Inclusive upper bound of the mid band: with the default, a delay of 200 is mid and 201 is
     * bad.
     */
    public int delayBadThreshold = 200;

    /**
     * Exclusive upper bound of the good band: with the default, 49 is good and 50 is mid.
     */
    public int delayGoodThreshold = 50;

    /**
     * Kept at no more than 999 by setNetDelay.
     */
    public int netDelay = 0;

    /**
     * Written only by refreshStatus, so assigning it directly changes nothing on screen.
     */
    public int netLevel = LEVEL_GOOD;

    public int netMode = MODE_WIFI;

    /**
     * Filled by init from the inflated layout; refreshStatus dereferences both this and delayText.
     */
    public ImageView statusImage = null;

    public TextView delayText = null;

    public Drawable wifiBadImage = null;

    public Drawable wifiGoodImage = null;

    public Drawable wifiMidImage = null;

    public NetStatusView(Context context) {

        super(context);

        init(context, null, 0);
    }

    public NetStatusView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init(context, attrs, 0);
    }

    public NetStatusView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    // Picks the level, icon and text colour from the current delay and network mode.
    private void refreshStatus() {

        // The text is set before the mode check, so it updates even when the mode matches neither
        // branch.
        delayText.setText(getContext().getString(R.string.delay, netDelay));

        if (netMode == MODE_WIFI) {

            // With the default thresholds of 50 and 200, delay 30 gives good and green, 50 gives
            // mid and yellow, 200 still gives mid, and 201 gives bad and red.
            if (netDelay < delayGoodThreshold) {

                netLevel = LEVEL_GOOD;

                statusImage.setImageDrawable(wifiGoodImage);

                int color = ContextCompat.getColor(getContext(), R.color.green);

                delayText.setTextColor(color);
            } else if (netDelay <= delayBadThreshold) {

                netLevel = LEVEL_MID;

                statusImage.setImageDrawable(wifiMidImage);

                int color = ContextCompat.getColor(getContext(), R.color.yellow);

                delayText.setTextColor(color);
            } else {

                netLevel = LEVEL_BAD;

                statusImage.setImageDrawable(wifiBadImage);

                int color = ContextCompat.getColor(getContext(), R.color.red);

                delayText.setTextColor(color);
            }

            // The early return ends Wi-Fi handling so the cellular check below is not reached.
            return;
        }

        // Same banding as Wi-Fi but with the cellular icons.
        if (netMode == MODE_CELLULAR) {

            if (netDelay < delayGoodThreshold) {

                netLevel = LEVEL_GOOD;

                statusImage.setImageDrawable(cellularGoodImage);

                int color = ContextCompat.getColor(getContext(), R.color.green);

                delayText.setTextColor(color);
            } else if (netDelay <= delayBadThreshold) {

                netLevel = LEVEL_MID;

                statusImage.setImageDrawable(cellularMidImage);

                int color = ContextCompat.getColor(getContext(), R.color.yellow);

                delayText.setTextColor(color);
            } else {

                netLevel = LEVEL_BAD;

                statusImage.setImageDrawable(cellularBadImage);

                int color = ContextCompat.getColor(getContext(), R.color.red);

                delayText.setTextColor(color);
            }
        }
    }

    public Drawable getCellularBadImage() {

        return cellularBadImage;
    }

    public Drawable getCellularGoodImage() {

        return cellularGoodImage;
    }

    public Drawable getCellularMidImage() {

        return cellularMidImage;
    }

    public int getDelayBadThreshold() {

        return delayBadThreshold;
    }

    public int getDelayGoodThreshold() {

        return delayGoodThreshold;
    }

    public int getNetLevel() {

        return netLevel;
    }

    public Drawable getWifiBadImage() {

        return wifiBadImage;
    }

    public Drawable getWifiGoodImage() {

        return wifiGoodImage;
    }

    public Drawable getWifiMidImage() {

        return wifiMidImage;
    }

    public void setCellularBadImage(Drawable cellularBadImage) {

        this.cellularBadImage = cellularBadImage;
    }

    public void setCellularGoodImage(Drawable cellularGoodImage) {

        this.cellularGoodImage = cellularGoodImage;
    }

    public void setCellularMidImage(Drawable cellularMidImage) {

        this.cellularMidImage = cellularMidImage;
    }

    /**
     * Only stores the value; the shown band stays as it is until setNetDelay or setNetMode runs
     * refreshStatus.
     */
    public void setDelayBadThreshold(int delayBadThreshold) {

        this.delayBadThreshold = delayBadThreshold;
    }

    public void setDelayGoodThreshold(int delayGoodThreshold) {

        this.delayGoodThreshold = delayGoodThreshold;
    }

    public void setNetDelay(int delay) {

        // Values above 999 are capped, so 1500 is shown and banded as 999; values below zero pass
        // unchanged and count as good under the default thresholds.
        netDelay = (delay > 999) ? 999 : delay;

        refreshStatus();
    }

    public void setNetMode(int mode) {

        // The mode is not checked against MODE_WIFI or MODE_CELLULAR before it is stored.
        netMode = mode;

        refreshStatus();
    }

    public void setWifiBadImage(Drawable wifiBadImage) {

        this.wifiBadImage = wifiBadImage;
    }

    public void setWifiGoodImage(Drawable wifiGoodImage) {

        this.wifiGoodImage = wifiGoodImage;
    }

    public void setWifiMidImage(Drawable wifiMidImage) {

        this.wifiMidImage = wifiMidImage;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Inflating with this view as root attaches the layout's children to it, so the returned
        // view is this view and findViewById finds the children.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_net_status_view, this);

        statusImage = view.findViewById(R.id.img_status);

        delayText = view.findViewById(R.id.text_status);

        // Each attribute overrides its field only when it is present, so fields keep their initial
        // values otherwise; each drawable gets this view as its callback, so its invalidation
        // requests go to this view.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NetStatusView, defStyleAttr, 0);
        if (ta.hasValue(R.styleable.NetStatusView_wifiBadImage)) {

            wifiBadImage = ta.getDrawable(R.styleable.NetStatusView_wifiBadImage);

            wifiBadImage.setCallback(this);
        }

        if (ta.hasValue(R.styleable.NetStatusView_wifiMidImage)) {

            wifiMidImage = ta.getDrawable(R.styleable.NetStatusView_wifiMidImage);

            wifiMidImage.setCallback(this);
        }

        if (ta.hasValue(R.styleable.NetStatusView_wifiGoodImage)) {

            wifiGoodImage = ta.getDrawable(R.styleable.NetStatusView_wifiGoodImage);

            wifiGoodImage.setCallback(this);
        }

        if (ta.hasValue(R.styleable.NetStatusView_cellularBadImage)) {

            cellularBadImage = ta.getDrawable(R.styleable.NetStatusView_cellularBadImage);

            cellularBadImage.setCallback(this);
        }

        if (ta.hasValue(R.styleable.NetStatusView_cellularMidImage)) {

            cellularMidImage = ta.getDrawable(R.styleable.NetStatusView_cellularMidImage);

            cellularMidImage.setCallback(this);
        }

        if (ta.hasValue(R.styleable.NetStatusView_cellularGoodImage)) {

            cellularGoodImage = ta.getDrawable(R.styleable.NetStatusView_cellularGoodImage);

            cellularGoodImage.setCallback(this);
        }

        // Thresholds are read as plain ints in the same units as netDelay.
        if (ta.hasValue(R.styleable.NetStatusView_delayBadThreshold)) {

            delayBadThreshold = ta.getInt(R.styleable.NetStatusView_delayBadThreshold, delayBadThreshold);
        }

        if (ta.hasValue(R.styleable.NetStatusView_delayGoodThreshold)) {

            delayGoodThreshold = ta.getInt(R.styleable.NetStatusView_delayGoodThreshold, delayGoodThreshold);
        }

        // The TypedArray is recycled after its last read and must not be used after this line.
        ta.recycle();
    }
}
