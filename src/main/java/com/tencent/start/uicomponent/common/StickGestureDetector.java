/*
 * Turns touch MotionEvents into either joystick-style readings (a distance and angle from a
 * configured center) or plain touch callbacks, depending on an integer detect mode. onTouchEvent
 * routes each event to one of three handlers, which share the tracked pointer id, the stick-moving
 * flag and the center set by setCenterPos. In stick-or-touch mode a gesture becomes a stick drag
 * after a 400 ms hold or a move past a distance threshold. Otherwise its release is replayed to
 * the touch listener as a click, with the up event delayed through the handler. The center must be
 * set before events arrive, since it starts at 0,0.
 */
package com.tencent.start.uicomponent.common;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.baselayout.utils.ViewUtil;

/**
 * A custom detector recognized move and click event on the button.
 *
 */
public class StickGestureDetector {

    /**
     * Mode 4 runs the stick handler and the plain touch pass-through on every event; 3 picks one
     * of the two per gesture; 2 only passes events through; 1 only reports stick positions.
     */
    public static final int DETECT_STICK_AND_TOUCH_GESTURE = 4;
    public static final int DETECT_STICK_OR_TOUCH_GESTURE = 3;
    public static final int DETECT_TOUCH_GESTURE = 2;
    public static final int DETECT_STICK_GESTURE = 1;

    public final OnStickGestureListener stickGestureListener;
    public final OnTouchGestureListener touchGestureListener;

    /**
     * Runs the long-press timer and the delayed click-up; its looper decides which thread runs
     * those callbacks.
     */
    public final StickGestureHandler handler;

    private Runnable longPressRunnable;

    /**
     * Id of the pointer that went down first; other pointers are ignored, and only this pointer's
     * lift ends the stick gesture.
     */
    public int pointId = 0;
    /**
     * Set once a stick-or-touch gesture becomes a drag; from then on every move reports a
     * position, and the release goes to onStickRelease rather than being sent as a click.
     */
    public boolean isStickMoving = false;

    public int centerX;
    public int centerY;

    /**
     * Copies made with MotionEvent.obtain, because the framework may recycle the event passed in
     * after dispatch; the down copy is replayed later as the first half of the click.
     */
    public MotionEvent touchDownEvent;
    public MotionEvent touchUpEvent;

    public int detectMode;
    public final Context context;

    public StickGestureDetector(@NonNull Context context,
                                @Nullable OnStickGestureListener stickGestureListener,
                                @Nullable OnTouchGestureListener touchGestureListener, int detectMode) {
        // Without a handler, the gesture handler is bound to the calling thread's looper.
        this(context, stickGestureListener, touchGestureListener, detectMode, null);
    }

    /**
     * Instantiates a new StickGestureDetector.
     *
     * @param context             context
     * @param stickGestureListener convert move event into [radius, angle]
     * @param touchGestureListener if move event is supported, click event will be
     *                             considered at "ACTION_UP" or "ACTION_CANCEL"
     *                             while move event not occur.
     */
    public StickGestureDetector(@NonNull Context context,
                                @Nullable OnStickGestureListener stickGestureListener,
                                @Nullable OnTouchGestureListener touchGestureListener, int detectMode, @Nullable Handler handler) {
        this.context = context;
        this.stickGestureListener = stickGestureListener;
        this.touchGestureListener = touchGestureListener;
        this.detectMode = detectMode;
        if (handler != null) {
            // Reuses the given handler's looper so the timed callbacks run on that handler's
            // thread.
            this.handler = new StickGestureHandler(handler);
        } else {
            this.handler = new StickGestureHandler();
        }
    }

    private boolean handleStickGesture(MotionEvent motionEvent) {
        float x, y;
        int index;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // At ACTION_DOWN pointer index 0 is the only pointer down, so its id is the one
                // tracked.
                pointId = motionEvent.getPointerId(0);
                // falls through to report the initial position

            case MotionEvent.ACTION_MOVE:
                index = motionEvent.findPointerIndex(pointId);

                if (index != -1) {
                    x = motionEvent.getX(index);
                    y = motionEvent.getY(index);
                    float distX = x - centerX;
                    float distY = y - centerY;
                    // Example: center (100,100), touch (130,60): distX 30, distY -40, radius 50,
                    // acos(30/50) is about 0.927, and because y is above the center it becomes
                    // about -0.927, so angles span -π to π with negative values above the center.
                    float radius = (float) Math.sqrt(distX * distX + distY * distY);
                    double arc = Math.acos(distX / radius);
                    arc *= (y < centerY ? -1 : 1);
                    if (stickGestureListener != null) {
                        return stickGestureListener.onStickPos((int) radius, arc);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // For UP and CANCEL the action index is 0; for POINTER_UP it is the lifted
                // pointer's index, so a lift by a finger that is not tracked is ignored.
                index = motionEvent.getActionIndex();
                int pointerIndex = motionEvent.findPointerIndex(pointId);

                if (pointerIndex != -1 && pointerIndex == index) {
                    x = motionEvent.getX(pointerIndex);
                    y = motionEvent.getY(pointerIndex);
                    float distX = x - centerX;
                    float distY = y - centerY;
                    float radius = (float) Math.sqrt(distX * distX + distY * distY);
                    double arc = Math.acos(distX / radius);
                    arc *= (y < centerY ? -1 : 1);
                    if (stickGestureListener != null) {
                        return stickGestureListener.onStickRelease((int) radius, arc);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean handleStickTouchGesture(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownEvent = MotionEvent.obtain(motionEvent);
                pointId = motionEvent.getPointerId(0);
                isStickMoving = false;
                // The down position is captured here, so the long-press runnable reports this spot
                // rather than wherever the finger is when it fires.
                float touchX = motionEvent.getX();
                float touchY = motionEvent.getY();
                // a long press without movement switches into stick mode
                longPressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!isStickMoving) {
                            isStickMoving = true;
                            float distX = touchX - centerX;
                            float distY = touchY - centerY;
                            float radius = (float) Math.sqrt(distX * distX + distY * distY);
                            double arc = Math.acos(distX / radius);
                            arc *= (touchY < centerY ? -1 : 1);
                            if (stickGestureListener != null) {
                                stickGestureListener.onStickPos((int) radius, arc);
                            }
                        }
                    }
                };
                // Fires after 400 ms unless a drag or a release removes it first.
                handler.postDelayed(longPressRunnable, 400);
                break;
            case MotionEvent.ACTION_MOVE:
                // Threshold in pixels from ViewUtil.dp2px(context, 30), compared with the distance
                // from the center rather than from the down point; smaller distances do nothing
                // until stick mode has started.
                float dragDistance = ViewUtil.dp2px(context, 30);
                int index = motionEvent.findPointerIndex(pointId);
                if (index != -1) {
                    float x = motionEvent.getX(index);
                    float y = motionEvent.getY(index);
                    float distX = x - centerX;
                    float distY = y - centerY;
                    float radius = (float) Math.sqrt(distX * distX + distY * distY);
                    if (isStickMoving || radius > dragDistance) {
                        // Clears the pending long-press timer; a delayed click up still queued is
                        // kept.
                        handler.removeCallbacks(longPressRunnable);
                        isStickMoving = true;
                        double arc = Math.acos(distX / radius);
                        arc *= (y < centerY ? -1 : 1);
                        if (stickGestureListener != null) {
                            return stickGestureListener.onStickPos((int) radius, arc);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Same value as getActionIndex: the lifted pointer's index for POINTER_UP, and 0
                // for UP and CANCEL.
                int upIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerIndex = motionEvent.findPointerIndex(pointId);
                if (pointerIndex != -1 && pointerIndex == upIndex) {
                    // Cancelling here keeps the long press from switching to stick mode after the
                    // finger has already left.
                    handler.removeCallbacks(longPressRunnable);
                    if (isStickMoving) {
                        float x = motionEvent.getX(pointerIndex);
                        float y = motionEvent.getY(pointerIndex);
                        float distX = x - centerX;
                        float distY = y - centerY;
                        float radius = (float) Math.sqrt(distX * distX + distY * distY);
                        double arc = Math.acos(distX / radius);
                        arc *= (y < centerY ? -1 : 1);
                        if (stickGestureListener != null) {
                            return stickGestureListener.onStickRelease((int) radius, arc);
                        }
                    } else {
                        if (touchGestureListener != null) {
                            // A release that never became a drag ends as a click: the saved down
                            // event is sent now and a copy of the up event 32 ms later, so the
                            // listener sees both halves in order; CANCEL takes this path too.
                            touchGestureListener.onTouch(touchDownEvent);
                            touchUpEvent = MotionEvent.obtain(motionEvent);
                            // Held in a final local so the delayed call sends this event even if a
                            // later gesture replaces touchUpEvent.
                            final MotionEvent upEvent = touchUpEvent;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    touchGestureListener.onTouch(upEvent);
                                }
                            }, 32);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Passes every event unchanged to the touch listener, and consumes it when there is no
     * listener.
     */
    private boolean handleTouchGesture(MotionEvent motionEvent) {
        if (touchGestureListener != null) {
            return touchGestureListener.onTouch(motionEvent);
        }
        return true;
    }

    public int getDetectMode() {
        return detectMode;
    }

    /**
     * Returns what the chosen handler returns; mode 4 ignores both results and, like an unknown
     * mode, always returns true.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (detectMode) {
            case DETECT_STICK_GESTURE:
                return handleStickGesture(ev);
            case DETECT_TOUCH_GESTURE:
                return handleTouchGesture(ev);
            case DETECT_STICK_OR_TOUCH_GESTURE:
                return handleStickTouchGesture(ev);
            case DETECT_STICK_AND_TOUCH_GESTURE:
                handleStickGesture(ev);
                handleTouchGesture(ev);
                return true;
        }
        return true;
    }

    /**
     * Given in the same coordinates as the events' getX/getY; every radius and angle is measured
     * from this point.
     */
    public void setCenterPos(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Takes effect on the next event; the current gesture's isStickMoving and any pending long
     * press are not reset.
     */
    public void setDetectMode(int detectMode) {
        this.detectMode = detectMode;
    }

    public interface OnStickGestureListener {
        /**
         * Sticker move into new pos.
         *
         * @param radius distance of the touch point from the center.
         * @param angle  angle of the touch point around the center, negative above it.
         */
        boolean onStickPos(int radius, double angle);

        /**
         * Sticker releases from move status.
         *
         * @param radius distance of the released touch point from the center.
         * @param angle  angle of the released touch point around the center, negative above it.
         */
        boolean onStickRelease(int radius, double angle);
    }

    public interface OnTouchGestureListener {
        /**
         * Click action on pad.
         */
        boolean onTouch(MotionEvent event);
    }

    /**
     * The no-argument constructor binds to the constructing thread's looper, which must exist; the
     * other borrows the looper of an existing handler.
     */
    public static class StickGestureHandler extends Handler {

        public StickGestureHandler() {
        }

        public StickGestureHandler(Handler handler) {
            super(handler.getLooper());
        }
    }

}
