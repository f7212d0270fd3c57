/*
 * Turns Android touch input on the game view into remote input: absolute or relative mouse moves
 * and clicks, pan and zoom of the local render view, or JSON multi-touch packets. onEventHandler
 * picks one handler per event from the view's touch type, zoom switch and zoom type. The public
 * fields carry gesture state from one event to the next, so events must arrive in their natural
 * down, move, up order. Delayed runnables, posted on the game view or on the WeakHandler, read and
 * change the same fields later, so both timing and cancellation affect what is sent.
 */
package com.tencent.start.sdk.handler;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.start.baselayout.utils.WeakHandler;
import com.tencent.start.sdk.StartEventInterceptor;
import com.tencent.start.sdk.StartEventLooper;
import com.tencent.start.sdk.StartGameView;
import com.tencent.start.baselayout.utils.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * gameView and eventInterceptor are inherited from StartEventHandler; every handler below reads
 * the view's current settings on each event instead of caching them.
 */
public class TouchEventHandler extends StartEventHandler {

    /**
     * Pointer id, not index, of the finger that began the gesture; findPointerIndex maps it back
     * each event because indexes shift when other fingers lift.
     */
    public int pointId = 0;
    /**
     * Finger count for free zoom. Any pointer-up resets it to 0, so after lifting one of two
     * fingers the remaining finger neither pans nor zooms until a fresh down.
     */
    public int pointNum = 0;
    /**
     * Set when a release arrives while the delayed click-move press is still pending; the press
     * runnable then sends the release itself.
     */
    public boolean needClickUp = false;
    /**
     * True from the nudge move until the delayed press in handleTouch runs; while set, a second
     * press is dropped and a release is deferred.
     */
    public boolean isClickMoving = false;
    /**
     * Wall-clock time of the first finger down: fixed zoom allows an 80 ms window for the second
     * finger, and the touchpad treats up to 150 ms as a tap.
     */
    public long firstPointDownTick = 0;
    /**
     * Fixed zoom only: true once a second finger landed within 80 ms, which switches the gesture
     * from cursor clicking to panning.
     */
    public boolean isZoomMoving = false;
    /**
     * Whether a press has been sent that still needs a matching release.
     */
    public boolean hasTouchDown = false;
    /**
     * Fixed zoom only: set when the finger lifts without zooming, so the 80 ms delayed press from
     * the down does not fire after the tap was already sent.
     */
    public boolean hasTouchClicked = false;
    /**
     * Finger distance divided by the scale current when the pinch started, so a new pinch
     * continues from the present zoom. Example: fingers 300 px apart at scale 1.5 store 200;
     * spreading to 400 px gives scale 2.
     */
    public double zoomPointsDist;

    /**
     * Previous finger position for touchpad deltas; -1 until the first down.
     */
    public float lastTouchX = -1;
    public float lastTouchY = -1;

    //触屏转鼠标相关
    public final WeakHandler handler = new WeakHandler();

    public TouchEventHandler(StartGameView gameView) {
        super(gameView);
    }

    /**
     * Any event the interceptor consumes skips all handling here. Every path returns true, so the
     * event counts as consumed even when no handler matches (touch type 0 without zoom, or a zoom
     * type other than 1 or 2).
     */
    @Override
    public boolean onEventHandler(InputEvent event) {
        if (eventInterceptor != null
                && eventInterceptor.onInterceptEvent(event)) {
            return true;
        }
        // Only MotionEvents are expected here; any other InputEvent fails this cast.
        MotionEvent motionEvent = (MotionEvent) event;
        if (gameView.isKeyboardShowing() && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 手机诶键盘显示着的情况，点击其他区域是要取消键盘显示
            gameView.hideKeyboard();
        }
        // Types 1, 4 and 0 use pan/zoom whenever zoom is on; otherwise 1 sends absolute clicks, 4
        // sends multi-touch packets or absolute clicks, and 0 sends nothing. Type 2 is the
        // relative touchpad and type 3 the emulator channel.
        if (gameView.getTouchType() == 1) {
            if (gameView.isZoomEnabled()) {
                if (gameView.getZoomType() == 2) {
                    handleFreeZoomEvent(motionEvent);
                } else if (gameView.getZoomType() == 1) {
                    handleFixedZoomEvent(motionEvent);
                }
            } else {
                handleTouchEvent(motionEvent);
            }
        } else if (gameView.getTouchType() == 2) {
            handleTouchPadEvent(motionEvent);
        } else if (gameView.getTouchType() == 3) {
            handleTouchEmulatorEvent(motionEvent);
        } else if (gameView.getTouchType() == 4) {
            if (gameView.isZoomEnabled()) {
                if (gameView.getZoomType() == 2) {
                    handleFreeZoomEvent(motionEvent);
                } else if (gameView.getZoomType() == 1) {
                    handleFixedZoomEvent(motionEvent);
                }
            } else if (gameView.isTouchAsLeftClick()) {
                handleTouchWindowsEvent(motionEvent);
            } else {
                handleTouchEvent(motionEvent);
            }
        } else if (gameView.getTouchType() == 0) {
            if (gameView.isZoomEnabled()) {
                if (gameView.getZoomType() == 2) {
                    handleFreeZoomEvent(motionEvent);
                } else if (gameView.getZoomType() == 1) {
                    handleFixedZoomEvent(motionEvent);
                }
            }
        }
        return true;
    }

    /**
     * 获取模拟事件类型
     * @param event 事件
     * @return 模拟类型
     */
    private int getEmulatorEventType(MotionEvent event) {
        // Maps only the first down to 0 and the last up to 1; moves, extra finger downs and extra
        // finger ups all become 2.
        int type;
        int actionType = event.getActionMasked();
        switch (actionType) {
            case MotionEvent.ACTION_DOWN: {
                type = 0;
                break;
            }
            case MotionEvent.ACTION_UP: {
                type = 1;
                break;
            }
            default:
                type = 2;
                break;
        }
        return type;
    }

    /**
     * 处理模拟多指事件
     */
    private void handleTouchEmulatorEvent(MotionEvent event) {
        // Without a render view there is no size to normalise against, so the event is dropped.
        View render = gameView.getRender();
        if (render == null) {
            return;
        }

        try {
            switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                // One packet carries every current pointer, the lifting one included on ACTION_UP.
                // Positions are mapped into the render view and divided by its size: x 540 in a
                // 1080-wide render becomes 0.5. Channel 8 and id 0 equal the
                // CHANNEL_ID_ANDROID_EMULATOR_GAME and CMD_ID_TOUCH_INPUT values declared below.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    int channelId = 8;
                    JSONObject data = new JSONObject();
                    int type = getEmulatorEventType(event);
                    int count = event.getPointerCount();

                    data.put("id", 0);
                    data.put("type", type);
                    data.put("count", count);

                    JSONArray points = new JSONArray();
                    for (int i = 0; i < count; i++) {
                        JSONObject point = new JSONObject();

                        float[] pos = {event.getX(i), event.getY(i)};
                        ViewUtil.getPosInChildView(render, pos);

                        // With a zero width or height the division yields Infinity or NaN, which
                        // JSONObject.put rejects with JSONException, so the whole packet is
                        // dropped by the catch below.
                        double x = pos[0] / render.getWidth();
                        double y = pos[1] / render.getHeight();

                        point.put("x", x);
                        point.put("y", y);
                        point.put("w", render.getWidth());
                        point.put("h", render.getHeight());

                        points.put(point);
                    }
                    data.put("points", points);

                    byte[] bytes = data.toString().getBytes();
                    gameView.sendStartChannelData(channelId, bytes, bytes.length);
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Index of the finger being lifted; it is skipped below, yet count still holds
                    // the full pointer count, one more than the entries in points.
                    int up = event.getActionIndex();

                    int channelId = 8;
                    JSONObject data = new JSONObject();
                    int type = getEmulatorEventType(event);
                    int count = event.getPointerCount();

                    data.put("id", 0);
                    data.put("type", type);
                    data.put("count", count);

                    JSONArray points = new JSONArray();

                    for (int i = 0; i < count; i++) {
                        if (i == up) {
                            continue;
                        }
                        JSONObject point = new JSONObject();

                        float[] pos = {event.getX(i), event.getY(i)};
                        ViewUtil.getPosInChildView(render, pos);

                        double x = pos[0] / render.getWidth();
                        double y = pos[1] / render.getHeight();

                        point.put("x", x);
                        point.put("y", y);
                        point.put("w", render.getWidth());
                        point.put("h", render.getHeight());

                        points.put(point);
                    }
                    data.put("points", points);

                    byte[] bytes = data.toString().getBytes();
                    StartEventLooper.sendStartChannelData(channelId, bytes, bytes.length);
                    break;
                }

                default:
                    break;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * One finger pans through zoomMoveBegin/zoomMoveView/zoomMoveEnd; two fingers scale the render
     * view about their midpoint. A third finger raises pointNum to 3, after which moves are
     * ignored.
     */
    private void handleFreeZoomEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointNum = 1;
                gameView.zoomMoveBegin(Math.round(event.getX()), Math.round(event.getY()));
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                pointNum++;
                if (pointNum == 2) {
                    // The midpoint becomes the scale pivot, mapped into render coordinates and
                    // clamped to its bounds so a midpoint outside the view cannot push the pivot
                    // off it.
                    int x = (int) ((event.getX(0) + event.getX(1)) / 2);
                    int y = (int) ((event.getY(0) + event.getY(1)) / 2);
                    int[] pos = {x, y};
                    ViewUtil.getPosInChildView(gameView.getRender(), pos);

                    int poxX = constraint(pos[0], 0, gameView.getRender().getWidth());
                    int posY = constraint(pos[1], 0, gameView.getRender().getHeight());

                    gameView.getRender().setPivotX(poxX);
                    gameView.getRender().setPivotY(posY);

                    float xInit = event.getX(0) - event.getX(1);
                    float yInit = event.getY(0) - event.getY(1);
                    this.zoomPointsDist = Math.sqrt(xInit * xInit + yInit * yInit) / gameView.getRender().getScaleX();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (pointNum == 1) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    gameView.zoomMoveView(x, y);
                } else if (pointNum == 2) {
                    float xMove = event.getX(0) - event.getX(1);
                    float yMove = event.getY(0) - event.getY(1);
                    double dist = Math.sqrt(xMove * xMove + yMove * yMove);
                    // Ratio to the stored base distance, limited to 1x..8x. If both fingers start
                    // on the same spot the base is 0, giving Infinity (clamped to 8) or NaN.
                    float scale = (float) (dist / this.zoomPointsDist);
                    scale = constraint(scale, 1, 8);
                    gameView.getRender().setScaleX(scale);
                    gameView.getRender().setScaleY(scale);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                pointNum = 0;
                gameView.zoomMoveEnd();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                pointNum = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Clamps value into [min, max], assuming min <= max. NaN fails both comparisons and is
     * returned unchanged.
     */
    private float constraint(float value, float min, float max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * Integer twin of the clamp above, used for pivot coordinates.
     */
    private int constraint(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * One finger moves the cursor and clicks at its position; a second finger arriving within 80
     * ms of the first turns the gesture into a two-finger pan instead.
     */
    private void handleFixedZoomEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointId = event.getPointerId(0);
                int x = (int) event.getX();
                int y = (int) event.getY();

                firstPointDownTick = System.currentTimeMillis();
                isZoomMoving = false;
                hasTouchDown = false;
                hasTouchClicked = false;

                // The press is held back 80 ms so a second finger can still claim the gesture for
                // panning; it is skipped if panning started or the finger already lifted. x and y
                // are the down position captured by the runnable.
                gameView.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        if (!isZoomMoving && !hasTouchClicked) {
                            gameView.moveCursorTo(x, y);
                            int[] pos = {x, y};
                            ViewUtil.getPosInChildView(gameView.getRender(), pos);
                            handleTouch(pos[0], pos[1], true);
                            hasTouchDown = true;
                        }
                    }
                }, 80);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (event.getPointerCount() == 2) {
                    int x1 = (int) ((event.getX(0) + event.getX(1)) / 2);
                    int y1 = (int) ((event.getY(0) + event.getY(1)) / 2);
                    // A second finger after 80 ms does not start panning; the cursor keeps
                    // following the first finger.
                    if (System.currentTimeMillis() - firstPointDownTick <= 80) {
                        isZoomMoving = true;
                        gameView.zoomMoveBegin(x1, y1);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (isZoomMoving) {
                    if (event.getPointerCount() == 2) {
                        int x1 = (int) ((event.getX(0) + event.getX(1)) / 2);
                        int y1 = (int) ((event.getY(0) + event.getY(1)) / 2);
                        gameView.zoomMoveView(x1, y1);
                    }
                } else {
                    // Follows the first finger by id. The first move presses if the 80 ms runnable
                    // has not yet done so, so dragging starts the press at once.
                    int id = event.findPointerIndex(pointId);
                    if (id != -1) {
                        int x1 = (int) event.getX(id);
                        int y1 = (int) event.getY(id);
                        gameView.moveCursorTo(x1, y1);

                        int[] pos = {x1, y1};
                        ViewUtil.getPosInChildView(gameView.getRender(), pos);
                        if (!hasTouchDown) {
                            handleTouch(pos[0], pos[1], true);
                            hasTouchDown = true;
                        }
                        StartEventLooper.sendStartMouseMove(pos[0], pos[1]);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Ends the pan and releases only if a press had gone out before the second finger
                // arrived. A later up in the same gesture ends the pan again, because isZoomMoving
                // is not cleared here.
                if (isZoomMoving) {
                    gameView.zoomMoveEnd();

                    int id = event.findPointerIndex(pointId);
                    if ((id != -1) && hasTouchDown) {
                        hasTouchDown = false;
                        int x1 = (int) event.getX(id);
                        int y1 = (int) event.getY(id);
                        gameView.moveCursorTo(x1, y1);

                        int[] pos = {x1, y1};
                        ViewUtil.getPosInChildView(gameView.getRender(), pos);
                        handleTouch(pos[0], pos[1], false);
                    }
                } else {
                    // Blocks the pending 80 ms press. A tap shorter than 80 ms therefore sends
                    // press and release together here. Lifting any finger, not just the tracked
                    // one, releases at the tracked finger's position.
                    hasTouchClicked = true;
                    int id = event.findPointerIndex(pointId);
                    if (id != -1) {
                        int x1 = (int) event.getX(id);
                        int y1 = (int) event.getY(id);
                        gameView.moveCursorTo(x1, y1);

                        int[] pos = {x1, y1};
                        ViewUtil.getPosInChildView(gameView.getRender(), pos);
                        if (!hasTouchDown) {
                            handleTouch(pos[0], pos[1], true);
                            hasTouchDown = true;
                        }
                        handleTouch(pos[0], pos[1], false);
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    private void handleTouchPadEvent(MotionEvent event) {
        // getAction is compared unmasked, so pointer-down and pointer-up events for extra fingers
        // match no case; only the first down, moves and the final up or cancel are handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                firstPointDownTick = System.currentTimeMillis();
                hasTouchDown = false;
                // A key code of 0 disables clicking. Otherwise, holding still for 500 ms presses
                // the mouse key, with -1 coordinates meaning the current cursor, and vibrates 200
                // ms as feedback.
                final int keyCode = gameView.getTouchClickMouseKeyCode();
                if (keyCode != 0) {
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            StartEventLooper.sendMouseKey(keyCode, -1, -1, true);
                            hasTouchDown = true;
                            vibrate(200, 128);
                        }
                    }, 500);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int id = event.findPointerIndex(this.pointId);
                if (id != -1) {
                    float eventX = event.getX(id);
                    float eventY = event.getY(id);
                    // Each delta is rounded before the speed factor is applied: 3.4 px with factor
                    // 1.5 becomes 3, then (int) 4.5 = 4. lastTouch stores the raw position, so
                    // moves under half a pixel per event are lost.
                    int deltaX = Math.round(eventX - lastTouchX);
                    int deltaY = Math.round(eventY - lastTouchY);
                    gameView.moveCursorDelta((int)(deltaX * gameView.getTouchPadFactor()), (int) (deltaY * gameView.getTouchPadFactor()));
                    StartEventLooper.sendStartMouseMoveDelta((int)(deltaX * gameView.getTouchPadFactor()), (int) (deltaY * gameView.getTouchPadFactor()));
                    lastTouchX = eventX;
                    lastTouchY = eventY;

                    // Moving 2 px or more in one event cancels the pending long-press. This clears
                    // every callback on the WeakHandler, including the multi-touch replay
                    // runnable.
                    if (deltaX * deltaX + deltaY * deltaY >= (2 * 2)) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A long-press already sent is released; otherwise a touch of 150 ms or less
                // counts as a tap, giving a press now and a release 32 ms later. Longer touches
                // without a long-press send no click.
                long duration = (System.currentTimeMillis() - firstPointDownTick);
                handler.removeCallbacksAndMessages(null);

                int releaseKeyCode = gameView.getTouchClickMouseKeyCode();
                if (releaseKeyCode != 0) {
                    if (hasTouchDown) {
                        StartEventLooper.sendMouseKey(releaseKeyCode, -1, -1, false);
                        hasTouchDown = false;
                    } else if (duration <= 150) {
                        int id = event.findPointerIndex(pointId);
                        if (id != -1 && releaseKeyCode != 0) {
                            StartEventLooper.sendMouseKey(releaseKeyCode, -1, -1, true);

                            // Posted on the game view rather than the WeakHandler, so the next
                            // down's removeCallbacksAndMessages cannot cancel this release.
                            gameView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    StartEventLooper.sendMouseKey(releaseKeyCode, -1, -1, false);
                                }
                            }, 32);
                        }
                    }
                }

                break;
            }
        }
    }

    /**
     * Sends a mouse button press or release at render coordinates. With click-move off it goes
     * straight through. With click-move on, the press first nudges the cursor to (x+1, y+1), then
     * 32 ms later moves to (x, y) and presses, so the host sees motion before the click.
     */
    private void handleTouch(int x, int y, boolean isDown) {
        int keyCode = gameView.getTouchClickMouseKeyCode();
        if (keyCode == 0) {
            return;
        }
        if (!gameView.isClickMoveEnabled()) {
            StartEventLooper.sendMouseKey(keyCode, x, y, isDown);
        } else {
            if (isDown) {
                if (isClickMoving) {
                    return;
                }
                StartEventLooper.sendStartMouseMove(x + 1, y + 1);
                isClickMoving = true;
                gameView.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        StartEventLooper.sendStartMouseMove(x, y);
                        isClickMoving = false;
                        StartEventLooper.sendMouseKey(keyCode, x, y, true);

                        // A release that arrived during the 32 ms wait is sent 16 ms after the
                        // press, at the press position. Example: down at 0 ms sends the nudge; up
                        // at 10 ms sets needClickUp; at 32 ms move and press; at 48 ms release.
                        if (needClickUp) {
                            needClickUp = false;
                            gameView.postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    StartEventLooper.sendMouseKey(keyCode, x, y, false);
                                }
                            }, 16);
                        }
                    }
                }, 32);

            } else {
                if (isClickMoving) {
                    needClickUp = true;
                } else {
                    StartEventLooper.sendMouseKey(keyCode, x, y, false);
                    needClickUp = false;
                }
            }
        }
    }

    /**
     * Absolute mode: the cursor jumps to the finger, the down presses and the up releases through
     * handleTouch; extra finger events are ignored.
     */
    private void handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                pointId = event.getPointerId(0);
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());

                gameView.moveCursorTo(x, y);
                int[] pos = {x, y};
                ViewUtil.getPosInChildView(gameView.getRender(), pos);
                handleTouch(pos[0], pos[1], true);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Only checks that the tracked finger is still present; the coordinates are read
                // from pointer index 0.
                int id = event.findPointerIndex(pointId);
                if (id != -1) {
                    int x = Math.round(event.getX());
                    int y = Math.round(event.getY());
                    gameView.moveCursorTo(x, y);

                    int[] pos = {x, y};
                    ViewUtil.getPosInChildView(gameView.getRender(), pos);
                    StartEventLooper.sendStartMouseMove(pos[0], pos[1]);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());
                gameView.moveCursorTo(x, y);

                int[] pos = {x, y};
                ViewUtil.getPosInChildView(gameView.getRender(), pos);
                handleTouch(pos[0], pos[1], false);
                break;
            }

            default:
                break;
        }
    }

    /**
     * The emulator packets above write the values of these two ids as literals (8 and 0).
     */
    public final int CMD_ID_TOUCH_INPUT = 0;
    public final int CMD_ID_SOFT_INPUT_TEXT = 1;
    public final int CHANNEL_ID_ANDROID_EMULATOR_GAME = 8;

    /**
     * 处理鼠标模拟的多指事件
     */
    private void handleTouchWindowsEvent(MotionEvent event) {
        // Id of the finger whose action this event reports; for moves the action index is 0, so it
        // is the first pointer's id. It is a local that hides the pointId field.
        int pointId = event.getPointerId(event.getActionIndex());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The first finger becomes the primary pointer before its down is sent, so the
                // packet already flags it.
                primaryPointerId = pointId;
            }
            // fall through
            case MotionEvent.ACTION_POINTER_DOWN: {
                sendWindowsTouchEvent(kClientToHostTouchScreenActionDown, pointId, event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // The up is sent before the primary id is cleared, so the final packet still flags
                // the primary finger. The replay is then stopped.
                sendWindowsTouchEvent(kClientToHostTouchScreenActionUp, pointId, event);
                primaryPointerId = -1;
                lastMoveAction = null;
                handler.removeCallbacks(autoTouchMoveAction);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                sendWindowsTouchEvent(kClientToHostTouchScreenActionMove, pointId, event);

                // A copy is kept because the framework may reuse the original event after
                // dispatch. The replay resends it every AUTO_MOVE_INTERVAL ms until the next real
                // event. Removing first keeps a single replay chain.
                lastMoveAction = MotionEvent.obtain(event);
                handler.removeCallbacks(autoTouchMoveAction);
                handler.postDelayed(autoTouchMoveAction, AUTO_MOVE_INTERVAL);
                break;
            }
            // Lifting a secondary finger keeps the primary pointer; the replay stops until the next move.
            case MotionEvent.ACTION_POINTER_UP: {
                sendWindowsTouchEvent(kClientToHostTouchScreenActionUp, pointId, event);
                lastMoveAction = null;
                handler.removeCallbacks(autoTouchMoveAction);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Serialises every pointer with its id, normalised position, primary flag and action. Only the
     * target pointer gets actionType; the rest are reported as moves. Example: primary id 0 held
     * while id 1 lifts gives [{id 0, flag 1, action 1}, {id 1, flag 0, action 3}].
     */
    private void sendWindowsTouchEvent(int actionType, int targetPointId, MotionEvent event) {
        View render = gameView.getRender();
        if (render == null) {
            return;
        }

        try {
            JSONObject data = new JSONObject();
            int count = event.getPointerCount();
            data.put("count", count);

            JSONArray points = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject point = new JSONObject();
                int id = event.getPointerId(i);
                point.put("id", id);
                float[] pos = {event.getX(i), event.getY(i)};
                ViewUtil.getPosInChildView(render, pos);
                double x = pos[0] / render.getWidth();
                double y = pos[1] / render.getHeight();

                point.put("x", x);
                point.put("y", y);

                // Writes 1 or 0, matching kClientToHostTouchScreenFlagsPrimary and
                // kClientToHostTouchScreenFlagsUnknown.
                point.put("flag", id == primaryPointerId ? 1 : 0);

                point.put("action", id == targetPointId ? actionType : kClientToHostTouchScreenActionMove);

                points.put(point);
            }
            data.put("points", points);

            byte[] bytes = data.toString().getBytes();
            StartEventLooper.sendStartMultiTouchEvent(bytes, bytes.length);
        } catch (JSONException e) {}
    }

    //多指事件
    public int primaryPointerId = -1;
    /**
     * Copy of the latest move event, replayed by autoTouchMoveAction; null stops the replay.
     */
    public MotionEvent lastMoveAction = null;

    /**
     * Replay period in milliseconds.
     */
    public final int AUTO_MOVE_INTERVAL = 10;
    /**
     * Resends the last move positions and reposts itself, so the host keeps getting moves while
     * the finger rests. It stops once the primary pointer or the stored event is cleared.
     */
    public final Runnable autoTouchMoveAction = new Runnable(){
        @Override
        public void run() {
            if (primaryPointerId == -1 || lastMoveAction == null) {
                return;
            }
            sendWindowsTouchEvent(kClientToHostTouchScreenActionMove, primaryPointerId, lastMoveAction);
            handler.postDelayed(autoTouchMoveAction, AUTO_MOVE_INTERVAL);
        }
    };

    /**
     * On API 26 and later, createOneShot accepts amplitudes 1..255, so 0 is raised to 1 and larger
     * values are capped; older APIs take only the duration.
     */
    private void vibrate(long timeout, int amplitude) {
        Context context = gameView.getContext();
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (amplitude == 0) {
                amplitude = 1;
            } else if (amplitude > 255) {
                amplitude = 255;
            }
            vibrator.vibrate(VibrationEffect.createOneShot(timeout, amplitude));
        } else {
            vibrator.vibrate(timeout);
        }
    }

    /**
     * Action codes for the "action" field; Move also labels every pointer that is not the event's
     * target.
     */
    public final int kClientToHostTouchScreenActionMove = 1;
    public final int kClientToHostTouchScreenActionDown = 2;
    public final int kClientToHostTouchScreenActionUp = 3;
    public final int kClientToHostTouchScreenActionHover = 4;
    public final int kClientToHostTouchScreenFlagsUnknown = 0;
    /**
     * Single-bit flag values, powers of two so they can be combined.
     */
    public final int kClientToHostTouchScreenFlagsPrimary = 1 << 0;
    public final int kClientToHostTouchScreenFlagsNocoalesce = 1 << 1;
    public final int kClientToHostTouchScreenFlagsPalm = 1 << 2;
}
