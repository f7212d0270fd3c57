/*
 * A button the user can drag around inside its parent and tap, with a background that shows one of
 * four voice states. On touch, down records the raw position and the offset to the button's
 * corner, move places the button within the parent minus its margins, and up counts a release
 * within 10 px on both axes as a click. positionByFraction places it by fractions of the parent
 * size through ConstraintLayout biases, and onNotchChange widens the side margins to at least the
 * notch width.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.tencent.start.baselayout.common.NotchAware;
import com.tencent.start.baselayout.utils.ViewUtil;

import app.config.AppResource;

public class VoiceButton extends AppCompatButton implements NotchAware {

    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_OPEN = 2;
    public static final int STATUS_SPEAKING = 3;
    /**
     * Compared with raw touch coordinates, so the threshold is in pixels.
     */
    public static final float DRAG_THRESHOLD = 10f;
    /**
     * Set on ACTION_DOWN and used by the following move and up events.
     */
    public float downX, downY, offsetX, offsetY;
    /**
     * Starts as STATUS_DISABLED, but the matching background is set only when setVoiceStatus is
     * called.
     */
    public int voiceStatus = STATUS_DISABLED;

    public VoiceButton(Context context) {
        super(context);
    }

    public void positionByFraction(float fractionX, float fractionY) {
        // Posted so the parent has been measured; fractions outside 0..1 are clamped, e.g. 0.5 of
        // a 1000 px parent gives 500 and 1.4 gives 1000.
        post(() -> {
            View parentView = (View) getParent();
            if (parentView == null) {
                return;
            }
            float desiredLeft = clamp(fractionX, 0, 1) * parentView.getWidth();
            float desiredTop = clamp(fractionY, 0, 1) * parentView.getHeight();

            float horizontalBias = ViewUtil.getHorizontalBias(this, desiredLeft, getWidth());
            float verticalBias = ViewUtil.getVerticalBias(this, desiredTop, getHeight());

            // Requires ConstraintLayout layout params; any other parent's params make this cast
            // fail.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
            params.horizontalBias = horizontalBias;
            params.verticalBias = verticalBias;
            setLayoutParams(params);
        });
    }

    private float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNotchChange(int orientation, int notchWidth) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Margins only grow here: a left margin of 16 with a notch of 80 becomes 80, and a later
        // notch of 0 leaves it at 80.
        if (params.leftMargin < notchWidth) {
            params.leftMargin = notchWidth;
        }
        if (params.rightMargin < notchWidth) {
            params.rightMargin = notchWidth;
        }
        setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        int width = parent.getWidth();
        int height = parent.getHeight();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int selfWidth = getWidth();
        int selfHeight = getHeight();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // The offset keeps the grabbed point under the finger, so the button does not jump
                // to the touch position.
                offsetX = this.getX() - downX;
                offsetY = this.getY() - downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drag the button while keeping it inside the parent and its margins
                float desiredX = event.getRawX() + offsetX;
                // Example: parent 1080, button 120, right margin 40 give maxX 920, so a desired x
                // of 1000 becomes 920.
                float maxX = width - selfWidth - params.rightMargin;
                float newX = clamp(desiredX, params.leftMargin, maxX);
                float desiredY = event.getRawY() + offsetY;
                float maxY = height - selfHeight - params.bottomMargin;
                float newY = clamp(desiredY, params.topMargin, maxY);
                // A zero-length animation sets x and y at once through translation, leaving the
                // layout params unchanged.
                animate().x(newX).y(newY).setDuration(0).start();
                return true;
            case MotionEvent.ACTION_UP:
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                float distanceX = currentX - downX;
                float distanceY = currentY - downY;
                // A release close to the press point counts as a click, not a drag
                if (Math.abs(distanceX) < DRAG_THRESHOLD && Math.abs(distanceY) < DRAG_THRESHOLD) {
                    // Drags return true without a click, so the click listener runs only for short
                    // presses.
                    return performClick();
                } else {
                    return true;
                }
            default:
                // Other actions, such as cancel, get the default button handling.
                return super.onTouchEvent(event);
        }
    }

    public void setVoiceStatus(int status) {
        // An unknown status is stored but leaves the current background in place.
        voiceStatus = status;
        switch (status) {
            case STATUS_DISABLED:
                setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                        AppResource.Drawable2.img_btn_voice_disable));
                break;
            case STATUS_CLOSED:
                setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                        AppResource.Drawable2.img_btn_voice_close));
                break;
            case STATUS_OPEN:
                setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                        AppResource.Drawable2.img_btn_voice_open));
                break;
            case STATUS_SPEAKING:
                setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                        AppResource.Drawable2.img_btn_voice_speaking));
                break;
        }
    }
}
