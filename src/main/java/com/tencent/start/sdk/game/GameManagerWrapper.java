/*
 * Sits between the native cloud-game engine (StartNativeManager) and the app. It forwards native
 * status messages to a CGGameStatusListener, and caches cursor, error and selected status messages
 * so they can be replayed when a view is bound or the game resumes. Rendering goes through a
 * StartRenderView whose ready, resize and destroy callbacks bind the surface to native and start,
 * resume or suspend play. Microphone capture uses either native recording or a Java AudioRecorder
 * whose frames are pushed to native. Video-settings requests are matched to their replies by a
 * byte id, with a main-thread timeout.
 */
package com.tencent.start.sdk.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.baselayout.utils.WeakHandler;
import com.tencent.start.sdk.StartGameView;
import com.tencent.start.sdk.audio.AudioRecorder;
import com.tencent.start.sdk.envinfo.StartDebugManager;
import com.tencent.start.sdk.jni.StartLocalSocket;
import com.tencent.start.sdk.jni.StartNativeManager;
import com.tencent.start.sdk.listener.CGAsyncRequestListener;
import com.tencent.start.sdk.listener.CGGameStatusListener;
import com.tencent.start.sdk.listener.CGStartGameParam;
import com.tencent.start.sdk.render.IStartRenderViewListener;
import com.tencent.start.sdk.render.StartRenderView;
import com.tencent.start.sdk.report.CGLogger;
import com.tencent.start.sdk.settings.CGSettings;
import com.tencent.start.sdk.utils.AssertUtils;
import com.tencent.start.sdk.utils.BuglyUtils;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks reach this class by three routes: native status through onGameStatusCallback, surface
 * lifecycle through the onStartView* methods, and PCM frames through onAudioRecordData. The
 * monitor of this guards the listener reference and the replay caches, and the audioRecorder
 * monitor guards recorder start and stop.
 */
public class GameManagerWrapper implements StartLocalSocket.IGameStatusCallback, IStartRenderViewListener, AudioRecorder.AudioRecordDataReceiver {

    /**
     * Set by init; case 21 passes it to BuglyUtils, so init should run before that status can
     * arrive.
     */
    public Context appContext;
    /**
     * Set by playGameWithGameView or show(StartGameView) and cleared by stop. While it is null,
     * cursor messages are cached instead of drawn, and the view-forwarding methods do nothing
     * after their assertion.
     */
    public @Nullable StartGameView gameView = null;
    /**
     * Created by the first show(TextureView) or show(SurfaceView). Later calls reuse it through
     * updateView, and stop releases and nulls it.
     */
    public @Nullable StartRenderView startRenderView = null;
    public CGGameStatusListener cgGameStatusListener;
    public final AudioRecorder audioRecorder;
    /**
     * Keeps onStartViewReady from binding the surface and starting play twice in one ready cycle.
     * It is cleared on destroy, when a newly shown view is not yet available, and when resume
     * finds no usable view.
     */
    public boolean isViewAvailable = false;
    /**
     * Set at the first ready view and cleared by statuses 34 and 36. While it is false on the
     * gameView path, the next ready view calls nativePlayGame instead of resuming.
     */
    public boolean isPlaying = false;
    /**
     * Set by suspend and cleared by resume; while it is true, onStartViewReady does not call
     * nativeResumeGame.
     */
    public boolean isSuspended = false;

    /**
     * A listener leaves this map either through a 307 reply with its request_id or through the
     * videoChangeFailHandler timeout. Because ConcurrentHashMap.remove is atomic, only one of the
     * two paths obtains it, so each listener gets at most one of onRequestResult or
     * onRequestFailed.
     */
    @NonNull public final Map<Byte, CGAsyncRequestListener> requestListenerMap = new ConcurrentHashMap<>();
    /**
     * Incremented per request; only its low 8 bits are used as the id.
     */
    @NonNull public final AtomicInteger requestId = new AtomicInteger(0);

    /**
     * 缓存部分已经发过的消息，在切换GameView的时候重发一遍
     */
    @NonNull public final SparseArray<JSONObject> cursorDataMap = new SparseArray<>();
    /**
     * Key into cursorDataMap of the image to redraw on replay; set by both 103 and 104.
     */
    public int latestCursorIndex = 0;
    /**
     * Starts true, so replay shows the cursor unless a 102 message with a view bound hid it.
     */
    public boolean latestCursorShow = true;
    /**
     * -1 marks no position yet. Replay sets the position only after both coordinates were stored
     * by a 101 handled with gameView bound.
     */
    public double latestCursorPosX = -1;
    public double latestCursorPosY = -1;
    /**
     * Holds statuses 101, 102, 208, 210, 406 and 1999 that arrived while neither view was set, one
     * entry per id, so the newest message for an id wins. A view bind replays and clears it;
     * resume replays it and keeps it.
     */
    @NonNull public final SparseArray<String> latestGameStatusMap = new SparseArray<>();
    /**
     * Holds the 34 and 36 messages. No method here clears it, so every replay re-sends them.
     */
    @NonNull public final SparseArray<String> latestGameErrorMap = new SparseArray<>();
    /**
     * Message of the last 215 status, re-sent by replay only while replayChannelMsgFlag is set.
     */
    public String latestChannelMsg;
    /**
     * Armed by show and reStart; replayLatestMsg consumes it after one scene re-send.
     */
    public boolean replayChannelMsgFlag = false;
    /**
     * -1 until the first 215 arrives, which also blocks scene replay.
     */
    public int latestGameSceneChangedStatus = -1;

    /**
     * Empty string until the first 215 arrives; returned by getLatestSceneMsg.
     */
    public String lastSceneMsg = "";
    /**
     * Updated by every 208; returned by getLatestStartPlatformMsg.
     */
    public String lastStartPlatformMsg = "";
    /**
     * Message of status 37, kept so play and playGameWithGameView can deliver it again.
     */
    public String firstNotBlackFrameNotifyMsg;

    /**
     * 首帧和首张非黑帧是否已经通知过，用于绑定View时补发
     */
    public boolean firstNotBlackFrameAlreadyNotify = false;
    /**
     * Set when status 32 arrives; playGameWithGameView then re-sends 32 to the listener.
     */
    public boolean firstFrameAlreadyNotify = false;

    /**
     * Runs on the main looper once the timeout given to requestChangeVideoSettings has passed.
     * Message.what carries the request id.
     */
    public final WeakHandler videoChangeFailHandler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // msg.what holds the byte id sign-extended to int, so casting back gives the same map
            // key. For example, id -128 is stored as -128, and (byte) -128 is -128.
            CGAsyncRequestListener listener = requestListenerMap.remove((byte) msg.what);
            if (listener != null) {
                listener.onRequestFailed();
            }
            return false;
        }
    });

    //play with gameView or renderView
    public boolean playGameWithGameView = false;

    /**
     * Passes this to AudioRecorder as its data receiver, so captured frames reach
     * onAudioRecordData. The listener may be null.
     */
    public GameManagerWrapper(CGGameStatusListener listener) {
        audioRecorder = new AudioRecorder(this);
        setCgGameStatusListener(listener);
    }

    /**
     * 回调已收到的消息
     *
     * @param clearMap 是否清空已缓存的状态消息
     */
    private void replayLatestMsg(boolean clearMap) {
        // Holds this monitor for the whole replay, so other threads that lock this for cache
        // writes or listener delivery wait until it ends. The nested locks in onGameStatusCallback
        // re-enter the same monitor, which Java allows.
        synchronized (this) {
            //重播cursor消息
            if (cursorDataMap.size() > 0 && gameView != null) {
                // Cursor replay needs a bound gameView and at least one cached 103 image; a
                // StartRenderView on its own gets no cursor.
                try {
                    int cursorIndexCopy = latestCursorIndex;
                    // The cached entry is the full 103 JSON, so the same keys are read as in case
                    // 103.
                    JSONObject jObj = cursorDataMap.get(cursorIndexCopy);
                    if (jObj != null) {
                        int width = jObj.getInt("width");
                        int height = jObj.getInt("height");
                        int x_hot = jObj.getInt("x_hot");
                        int y_hot = jObj.getInt("y_hot");
                        // size is read only to require the key. A missing key throws
                        // JSONException, which skips the rest of cursor replay, including position
                        // and visibility.
                        jObj.getInt("size");
                        String data = jObj.getString("data");

                        if (data != null && gameView != null) {
                            byte[] decodeData = Base64.decode(data.getBytes(), Base64.DEFAULT);
                            gameView.setCursorImageByte(decodeData, width, height, x_hot, y_hot);
                        }
                    } else {
                        CGLogger.cglogw("GameStatusIdCursorIndex " + cursorIndexCopy + " not found");
                    }

                    // Both coordinates must have been set; either one still at -1 skips
                    // positioning.
                    if (latestCursorPosX != -1 && latestCursorPosY != -1) {
                        gameView.setCursorNormalizedPos(latestCursorPosX, latestCursorPosY);
                    }
                    gameView.showCursor(latestCursorShow);
                } catch (JSONException e) {
                    CGLogger.cgloge("Replay Cursor Error: " + e);
                }
            }

            //优先重播这些消息
            for (int i = 0; i < latestGameStatusMap.size(); ++i) {
                onGameStatusCallback(latestGameStatusMap.keyAt(i), latestGameStatusMap.valueAt(i));
            }
            // The scene message is re-sent once, after the statuses, and the flag is cleared so
            // later replays skip it until show or reStart arms it again.
            if (replayChannelMsgFlag && latestGameSceneChangedStatus != -1) {
                onGameStatusCallback(latestGameSceneChangedStatus, latestChannelMsg);
                replayChannelMsgFlag = false;
            }
            // Cleared after the loop, because the loop may re-insert entries. With clearMap false,
            // as on resume, cached statuses stay for a later view bind.
            if (clearMap) {
                latestGameStatusMap.clear();
            }

            //重播错误消息
            for (int i = 0; i < latestGameErrorMap.size(); ++i) {
                onGameStatusCallback(latestGameErrorMap.keyAt(i), latestGameErrorMap.valueAt(i));
            }

            CGLogger.cglogi("replay latest message." + "clear=" + clearMap);
        }
    }


    /**
     * The setting audio_recorder_oboe_enable selects the path. The native path only disables
     * native recording; the Java path also stops AudioRecorder.
     */
    public void closeMicrophone() {
        if (CGSettings.getInstance().getBool("game", "audio_recorder_oboe_enable")) {
            CGLogger.cglogi("AudioRecorder close OboeAudioRecorder");
            StartNativeManager.nativeEnableAudioEncoderAndRecorder(false, false);
        } else {
            synchronized (audioRecorder) {
                // STATUS_NONE means the recorder was never created, so the close is skipped and
                // native is left untouched.
                if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NONE) {
                    CGLogger.cglogw("Game request close Microphone but AudioRecorder is not ready yet, ignore it");
                    return;
                }

                try {
                    // Native encoding is disabled before Java capture stops. An
                    // IllegalStateException from either call is logged and not rethrown.
                    StartNativeManager.nativeEnableAudioEncoderAndRecorder(false, false);
                    audioRecorder.stopRecord();
                } catch (IllegalStateException e) {
                    CGLogger.cglogw("AudioRecorder access error " + e.getMessage());
                }
            }
        }
    }

    public void doBandwidthTest() {
        StartNativeManager.nativeDoBandwidthTest();
    }

    public boolean enableMultiChannel(boolean enable, int mouseSteeringSensitivity) {
        return StartNativeManager.nativeEnableMultiChannel(enable, mouseSteeringSensitivity);
    }

    /**
     * Resolution and fps are read from CGSettings at call time, so the decoder resets to whatever
     * the settings currently hold.
     */
    public void forceResetDecoder() {
        int width = CGSettings.getInstance().getResolutionWidth();
        int height = CGSettings.getInstance().getResolutionHeight();
        int fps = CGSettings.getInstance().getFps();
        StartNativeManager.nativeForceResetDecoder(width, height, fps);
        CGLogger.cglogi("forceResetDecoder (" + width + ", " + height + ", " + fps + ")");
    }

    public CGGameStatusListener getCgGameStatusListener() {
        return cgGameStatusListener;
    }

    public String getLatestSceneMsg() {
        return lastSceneMsg;
    }

    public String getLatestStartPlatformMsg() {
        return lastStartPlatformMsg;
    }

    /**
     * Always returns true. StartDebugManager is initialised with the same context and undone in
     * unInit.
     */
    public boolean init(Context context) {
        appContext = context;

        CGLogger.cglogi("GameManagerWrapper init");
        StartDebugManager.init(appContext);
        return true;
    }

    public void machineReady() {
        StartNativeManager.nativeMachineReady();
    }

    @Override
    public void onAudioRecordData(ByteBuffer rawAudioFrame, int frameLength) {
        StartNativeManager.nativeSendRecorderData(rawAudioFrame, frameLength);
    }

    @Override
    public void onAudioRecordError(int errorCode) {
        CGLogger.cgloge("onAudioRecordError code=" + errorCode);
    }

    /**
     * The switch first updates caches or the view for the given id. After it, every id, known or
     * not, is delivered to the listener under the lock, so the listener sees state that is already
     * updated. JSON failures in the cases are reported to Bugly without stopping delivery, except
     * in case 307.
     */
    @Override
    public void onGameStatusCallback(int id, String msg) {
        switch (id) {
            case 13:
            case 17:
                CGLogger.cglogw("GameStatus coming." + "id=" + id);
                break;
            case 21: {//拼接processId和instanceId存入bugly信息中
                // With processId "p1" and instanceId "i2", the stored value is "[p1:i2]".
                try {
                    JSONObject msgJson = new JSONObject(msg);
                    String processId = msgJson.getString("processId");
                    String instanceId = msgJson.getString("instanceId");
                    BuglyUtils.putUserData(appContext, "StartTraceId", String.format("[%s:%s]", processId, instanceId));
                } catch (JSONException e) {
                    BuglyUtils.postCatchedException(e);
                }
                break;
            }
            case 32:
                // Read by playGameWithGameView to re-send status 32.
                firstFrameAlreadyNotify = true;
                break;
            case 34:
            case 36: {
                synchronized (this) {
                    // Cached before isPlaying is cleared; the lock keeps the write apart from a
                    // concurrent replay.
                    latestGameErrorMap.put(id, msg);
                }
                isPlaying = false;//缓存错误消息，并置isPlaying状态为false
                break;
            }
            case 37:
                firstNotBlackFrameAlreadyNotify = true;
                firstNotBlackFrameNotifyMsg = msg;
                break;
            // Id 42 only reaches the listener and skips the default branch's log.
            case 42:
                break;
            case 101:
                // There are three outcomes. With gameView bound, the cursor moves and the position
                // is remembered. With only startRenderView set, nothing is done locally and the
                // message is forwarded but not cached. With neither view, the message is cached
                // for replay.
                if (gameView == null) {
                    if (startRenderView == null) {//两种渲染方式都没有设置
                        synchronized (this) {
                            latestGameStatusMap.put(id, msg);
                        }
                        CGLogger.cglogw("GameStatusIdCursorPos coming while gameView is null");
                    }
                } else {
                    try {
                        JSONObject msgJson = new JSONObject(msg);
                        double posX = msgJson.getDouble("x");
                        double posY = msgJson.getDouble("y");
                        gameView.setCursorNormalizedPos(posX, posY, false);
                        synchronized (this) {
                            // The position is stored only after a successful move, so replay uses
                            // the last drawn position.
                            latestCursorPosX = posX;
                            latestCursorPosY = posY;
                        }
                    } catch (JSONException e) {
                        BuglyUtils.postCatchedException(e);
                    }
                }
                break;
            case 102:
                if (gameView == null) {
                    if (startRenderView == null) {//两种渲染方式都没有设置
                        synchronized (this) {
                            latestGameStatusMap.put(id, msg);
                        }
                        CGLogger.cglogw("GameStatusIdCursorChanged coming while gameView is null");
                    }
                } else {
                    // Same three outcomes as 101, for visibility; only the visible flag is
                    // remembered.
                    try {
                        JSONObject msgJson = new JSONObject(msg);
                        boolean show = msgJson.getBoolean("visible");
                        gameView.showCursor(show);
                        synchronized (this) {
                            latestCursorShow = show;
                        }
                    } catch (JSONException e) {
                        BuglyUtils.postCatchedException(e);
                    }
                }
                break;
            case 103:
                // Each image is cached under its index even when no view is bound, so a later 104
                // or a replay can draw it. Entries are never removed, so the map holds one entry
                // per distinct index seen.
                try {
                    JSONObject msgJson = new JSONObject(msg);
                    int index = msgJson.getInt("index");
                    int width = msgJson.getInt("width");
                    int height = msgJson.getInt("height");
                    int x_hot = msgJson.getInt("x_hot");
                    int y_hot = msgJson.getInt("y_hot");
                    msgJson.getInt("size");
                    String data = msgJson.getString("data");
                    CGLogger.cglogd("GameStatusIdCursorNew " + msgJson);

                    //缓存
                    synchronized (this) {
                        // The new image also becomes the current one, matching what is drawn
                        // below.
                        latestCursorIndex = index;
                        cursorDataMap.put(index, msgJson);
                    }

                    if (gameView != null) {
                        // Decoded with Base64.DEFAULT from the platform-charset bytes of the
                        // string.
                        byte[] decodeData = Base64.decode(data.getBytes(), Base64.DEFAULT);
                        gameView.setCursorImageByte(decodeData, width, height, x_hot, y_hot);
                    }
                } catch (JSONException e) {
                    BuglyUtils.postCatchedException(e);
                }

                break;
            case 104:
                try {
                    JSONObject msgJson = new JSONObject(msg);
                    // Switches to an image cached by an earlier 103. The index is stored even if
                    // no image exists for it, and replay then logs not-found.
                    int index = msgJson.getInt("index");
                    synchronized (this) {
                        latestCursorIndex = index;
                    }

                    JSONObject jObj = cursorDataMap.get(index);
                    if (jObj != null) {
                        int width = jObj.getInt("width");
                        int height = jObj.getInt("height");
                        int x_hot = jObj.getInt("x_hot");
                        int y_hot = jObj.getInt("y_hot");
                        jObj.getInt("size");
                        String data = jObj.getString("data");

                        if (data != null && gameView != null) {
                            byte[] decodeData = Base64.decode(data.getBytes(), Base64.DEFAULT);
                            gameView.setCursorImageByte(decodeData, width, height, x_hot, y_hot);
                        }
                    } else {
                        CGLogger.cglogw("GameStatusIdCursorIndex " + index + " not found");
                    }
                } catch (JSONException e) {
                    BuglyUtils.postCatchedException(e);
                }

                break;
            case 208://云大厅场景切换
                // Kept whether or not a view is bound, as case 215 keeps lastSceneMsg.
                lastStartPlatformMsg = msg;
                if (gameView == null) {
                    if (startRenderView == null) {//两种渲染方式都没有设置
                        synchronized (this) {
                            latestGameStatusMap.put(id, msg);
                        }
                        CGLogger.cglogi("kGameStatusIdStartPlatformSceneChanged coming while gameView is null");
                    }
                }
                break;
            case 215:
                synchronized (this) {
                    // Stores the id itself, always 215 here, so replay re-sends it under the right
                    // id.
                    latestGameSceneChangedStatus = id;
                    latestChannelMsg = msg;
                }
                lastSceneMsg = msg;
                break;
            case 210:
            case 406:
                // Same caching rule as 208, without keeping a separate last message.
                if (gameView == null) {
                    if (startRenderView == null) {//两种渲染方式都没有设置
                        synchronized (this) {
                            latestGameStatusMap.put(id, msg);
                        }
                        CGLogger.cglogw(id + " coming while gameView is null");
                    }
                }
                break;
            case 1999:
                if (gameView == null) {
                    if (startRenderView == null) {//两种渲染方式都没有设置
                        synchronized (this) {
                            latestGameStatusMap.put(id, msg);
                        }
                        CGLogger.cglogw("kGameStatusDebugPortStatus coming while gameView is null");
                    }
                }
                break;
            case 307:
                // This is the reply to requestChangeVideoSettings. request_id is cut to a byte as
                // on the sending side; for example, 300 becomes 44. The timeout is cancelled first
                // and then the listener is removed. If the timeout already fired, remove returns
                // null and the result is not delivered.
                try {
                    JSONObject msgJson = new JSONObject(msg);
                    byte requestId = (byte) msgJson.getInt("request_id");
                    videoChangeFailHandler.removeMessages(requestId);
                    CGAsyncRequestListener listener = requestListenerMap.remove(requestId);
                    if (listener != null) {
                        listener.onRequestResult(msgJson);
                    }
                } catch (JSONException e) {
                    // Unlike the other cases, a JSON error here leaves the callback as an
                    // unchecked exception, so the listener delivery below does not run.
                    throw new RuntimeException(e);
                }
                break;
            default: {
                // Unknown ids are only logged when no view is set, and are still delivered to the
                // listener below.
                if (gameView == null) {
                    if (startRenderView == null) {//两种渲染方式都没有设置
                        CGLogger.cglogw("GameStatus " + id + " coming while gameView is null");
                    }
                }
                break;
            }
        }

        // After stop the listener is null, so statuses that arrive later are dropped.
        synchronized (this) {
            if (cgGameStatusListener != null) {
                cgGameStatusListener.onGameStatus(id, msg);
            }
        }
    }

    @Override
    public void onStartViewChanged(int width, int height) {
        CGLogger.cglogi("onStartViewChanged width=" + width + ",height=" + height);
        // Native is given the new size of the render target.
        StartNativeManager.nativeUpdateRenderTargetSize(width, height);
    }

    @Override
    public void onStartViewDestroy() {
        CGLogger.cglogi("start view destroy.!!!! renderView=" + startRenderView);
        isViewAvailable = false;
        StartNativeManager.nativeSuspendGame();

        if (startRenderView != null && startRenderView.isSurfaceView()) {
            // A failed detach is reported as status 10003 only if a gameView had been bound;
            // otherwise it is silent.
            if (!StartNativeManager.nativeSetSurface(null, 0, 0)) {
                //if we have previous bind game view, then notify uplayer
                if (gameView != null) {
                    synchronized (this) {
                        if (cgGameStatusListener != null) {
                            cgGameStatusListener.onGameStatus(10003, "");
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onStartViewReady() {
        CGLogger.cglogi("start view ready.!!!! ");

        if (!isViewAvailable) {
            isViewAvailable = true;
            CGLogger.cglogi("start view ready.!!!! startRenderView.getSurface() = " + ((startRenderView.getSurface() != null) ? startRenderView.getSurface().toString() : ""));

            // A null surface skips native binding, but play or resume still goes ahead.
            if (startRenderView.getSurface() != null) {
                if (!StartNativeManager.nativeSetSurface(startRenderView.getSurface(), startRenderView.getWidth(), startRenderView.getHeight())) {
                    synchronized (this) {
                        if (cgGameStatusListener != null) {
                            cgGameStatusListener.onGameStatus(10003, "");
                        }
                    }
                }
            }

            // On the gameView path with nothing playing yet, play starts. Otherwise the game
            // resumes unless suspended. For example, show(SurfaceView) called alone leaves
            // playGameWithGameView false, so even the first surface resumes rather than plays.
            if (playGameWithGameView && !isPlaying) {
                StartNativeManager.nativePlayGame();
            } else {
                if (!isSuspended) {
                    CGLogger.cglogi("nativeResumeGame!!!");
                    StartNativeManager.nativeResumeGame();
                }
            }

            // Any ready view marks the game as playing, whichever branch ran above.
            if (!isPlaying) {
                isPlaying = true;
            }
        }
    }

    /**
     * Returns true only when capture is running. On every Java-path failure, native recording is
     * turned off again, so native and Java do not disagree.
     */
    public boolean openMicrophone() {
        if (CGSettings.getInstance().getBool("game", "audio_recorder_oboe_enable")) {
            boolean result = StartNativeManager.nativeEnableAudioEncoderAndRecorder(true, true);
            if (result) {
                return true;
            } else {
                CGLogger.cglogi("AudioRecorder create NativeAudioEncoder failed");
                return false;
            }
        } else {
            // The second argument false selects Java capture: native encoding is enabled first,
            // then AudioRecorder is created and started under its own lock.
            boolean result = StartNativeManager.nativeEnableAudioEncoderAndRecorder(true, false);
            if (result) {
                synchronized (audioRecorder) {
                    boolean isAudioCreateSuc = audioRecorder.createDefaultAudio();
                    CGLogger.cglogi("AudioRecorder createDefaultAudio " + isAudioCreateSuc);
                    if (isAudioCreateSuc) {
                        try {
                            if (audioRecorder.startRecord()) {
                                return true;
                            } else {
                                StartNativeManager.nativeEnableAudioEncoderAndRecorder(false, false);
                            }
                        } catch (IllegalStateException e) {
                            BuglyUtils.postCatchedException(e);
                            CGLogger.cglogw("AudioRecorder access error " + e.getMessage());
                            StartNativeManager.nativeEnableAudioEncoderAndRecorder(false, false);
                        }
                    } else {
                        StartNativeManager.nativeEnableAudioEncoderAndRecorder(false, false);
                    }
                }
            }
            return false;
        }
    }

    /**
     * Once the first non-black frame has arrived, play only re-sends 32 and 37 to the listener
     * instead of asking native to play again.
     */
    public void play() {
        if (firstNotBlackFrameAlreadyNotify) {
            synchronized (this) {
                if (cgGameStatusListener != null) {
                    cgGameStatusListener.onGameStatus(32, "");
                    cgGameStatusListener.onGameStatus(37, firstNotBlackFrameNotifyMsg);
                }
            }
        } else {
            StartNativeManager.nativePlayGame();
        }
    }

    /**
     * Sends 37 before 32, the reverse of play(), and each only if it has already happened.
     */
    public void playGameWithGameView(StartGameView view) {
        CGLogger.cglogi("play with gameView type " + view.getRenderType() + ", firstNotBlackFrameAlreadyNotify=" + firstNotBlackFrameAlreadyNotify + ", gameView=" + view);
        if (firstNotBlackFrameAlreadyNotify) {
            synchronized (this) {
                if (cgGameStatusListener != null) {
                    cgGameStatusListener.onGameStatus(37, firstNotBlackFrameNotifyMsg);
                }
            }
        }
        if (firstFrameAlreadyNotify) {
            synchronized (this) {
                if (cgGameStatusListener != null) {
                    cgGameStatusListener.onGameStatus(32, "");
                }
            }
        }
        // Set before show, so an onStartViewReady triggered inside show takes the nativePlayGame
        // path.
        playGameWithGameView = true;//游戏通过gameView显示播放
        gameView = view;
        // Per the casts, type 1 is a TextureView and type 2 a SurfaceView; any other value binds
        // nothing but still replays below.
        switch (gameView.getRenderType()) {
            case 1:
                show((TextureView) gameView.getRender());
                break;
            case 2:
                show((SurfaceView) gameView.getRender());
                break;
        }
        // show already replayed and cleared the status cache, so this second pass re-sends the
        // cursor and errors, plus the scene only if show returned before replaying. If the render
        // was null, show returned early and this is the only replay.
        replayLatestMsg(true);
    }

    public void queueSuccess(CGStartGameParam param) {
        StartNativeManager.nativeQueueSuccess(param.getUserId(), param.getGameId(), param.getGameCmdLine(),
                param.getLaunchParam(), param.getGameScheduleResult(), param.getGameInstanceId(), param.isCallerTakeOverMachineLaunch());
    }

    /**
     * Status 21 with an empty message goes straight to the listener, bypassing
     * onGameStatusCallback and its Bugly handling. The armed flag makes the next replay re-send
     * the scene message.
     */
    public void reStart() {
        if (firstNotBlackFrameAlreadyNotify) {
            synchronized (this) {
                if (cgGameStatusListener != null) {
                    cgGameStatusListener.onGameStatus(21, "");
                }
            }
        }
        replayChannelMsgFlag = true;
    }

    public void reconnectGame(final CGStartGameParam param) {
        StartNativeManager.nativeReconnectGame(param.getUserId(), param.getGameId(), param.isCallerTakeOverQueue());
    }

    public void requestChangeVideoSettings(@Nullable CGAsyncRequestListener listener, int timeOutMs) {
        // The counter is cut to a byte: ids run 1 to 127, then 128 becomes -128, and 256 becomes
        // 0.
        byte requestIdValue = (byte) requestId.addAndGet(1);
        // Without a listener, the request is sent untracked and no timeout is posted.
        if (listener != null) {
            requestListenerMap.put(requestIdValue, listener);
            Message msg = Message.obtain();
            // what holds the sign-extended value, which is what removeMessages in case 307
            // receives after widening the same byte.
            msg.what = requestIdValue;
            videoChangeFailHandler.sendMessageDelayed(msg, timeOutMs);
        }
        StartNativeManager.nativeRefreshGameVideoSettings(requestIdValue);
    }

    /**
     * Reads input state from native; an empty reply does nothing. ime_x and ime_y_bot place the
     * keyboard. enabled and ime_y_top are read only to require them, so a missing key throws
     * JSONException to the caller.
     */
    public void requestSoftInputView(boolean show) throws JSONException {
        // Whatever the assertion does, the explicit null check below still guards the view call.
        AssertUtils.checkNotNull(gameView, "requestSoftInputView when gameView is null");

        if (gameView != null) {
            String stateRsp = StartNativeManager.nativeGetInputState();
            if (stateRsp.isEmpty()) {
                return;
            }
            JSONObject inputState = new JSONObject(stateRsp);

            inputState.getBoolean("enabled");
            if (show) {
                float imePosX = (float) inputState.getDouble("ime_x");
                inputState.getDouble("ime_y_top");
                float imePosBotY = (float) inputState.getDouble("ime_y_bot");

                gameView.showKeyboard(imePosX, imePosBotY);
            } else {
                gameView.hideKeyboard();
            }
        }
    }


    public void restoreView() {
        AssertUtils.checkNotNull(gameView, "restoreView when gameView is null");
        if (gameView != null) {
            gameView.restoreView();
        }
    }

    public void resume() {
        // The no-argument form resumes with isCloudPauseSupported set to false.
        resume(false);
    }

    public void scaleView(float scale) {
        AssertUtils.checkNotNull(gameView, "scaleView when gameView is null");
        if (gameView != null) {
            gameView.scaleView(scale);
            // Native gets the render view's current size after scaling.
            StartNativeManager.nativeUpdateRenderTargetSize(startRenderView.getWidth(), startRenderView.getHeight());
        }
    }

    public void scheduleGame() {
        StartNativeManager.nativeScheduleGame();
    }

    public void sendArchiveSkipAction(int skipTime) {
        StartNativeManager.nativeSendArchiveSkipAction(skipTime);
    }

    public void sendBandwidthConfig(int bitrate, int width, int height) {
        StartNativeManager.nativeSendBandwidthConfig(bitrate, width, height);
    }

    public void sendSwitchGameVideoEnhanceQualityValue(int value) {
        StartNativeManager.nativeSendSwitchGameVideoEnhanceQualityValue(value);
    }

    public void setAlwaysShowCursor(boolean showCursor) {
        AssertUtils.checkNotNull(gameView, "setAlwaysShowCursor when gameView is null");
        if (gameView != null) {
            gameView.setAlwaysShowCursor(showCursor);
        }
    }

    public void setCgGameStatusListener(@Nullable CGGameStatusListener listener) {
        // Holding the lock means delivery blocks elsewhere see either the old listener or the new
        // one, never a half-set state.
        synchronized (this) {
            cgGameStatusListener = listener;
        }
    }

    public void setClickMoveEnabled(boolean enable) {
        AssertUtils.checkNotNull(gameView, "setClickMoveEnabled when gameView is null");
        if (gameView != null) {
            gameView.setClickMoveEnabled(enable);
        }
    }

    public void setCursorImageSize(int width, int height) {
        AssertUtils.checkNotNull(gameView, "setCursorImageSize when gameView is null");
        if (gameView != null) {
            gameView.setCursorImageSize(width, height);
        }
    }

    public void setCustomCursorImage(Drawable drawable) {
        AssertUtils.checkNotNull(gameView, "setCustomCursorImage when gameView is null");
        if (gameView != null) {
            gameView.setCustomCursorImage(drawable);
        }
    }

    public void setVirtualCursorEnabled(boolean showCursor) {
        if (gameView != null) {
            gameView.enableCursor(showCursor);
        }
    }

    /**
     * A null view is ignored. The already-bound view only triggers a replay, and a different view
     * is swapped in through updateView. If the surface is ready, the ready path runs now;
     * otherwise isViewAvailable is cleared so the later onStartViewReady callback proceeds.
     */
    public void show(TextureView textureView) {
        if (textureView == null) {
            return;
        }
        // Armed before any replay path, so every branch below re-sends the scene message.
        replayChannelMsgFlag = true;
        if (startRenderView == null) {
            startRenderView = new StartRenderView(textureView, this);
        } else {
            CGLogger.cglogi("play !!!! need update textureView. textureView=" + textureView + ", renderTextureView=" + startRenderView.getView());
            if (startRenderView.getView() == textureView) {
                replayLatestMsg(true);
                return;
            }
            startRenderView.updateView(textureView);
        }

        if (startRenderView.isAvailable()) {
            onStartViewReady();
        } else {
            isViewAvailable = false;
        }
        replayLatestMsg(true);
    }

    /**
     * Follows the same steps as the TextureView overload.
     */
    public void show(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }
        replayChannelMsgFlag = true;
        if (startRenderView == null) {
            startRenderView = new StartRenderView(surfaceView, this);
        } else {
            CGLogger.cglogi("play !!!! need update surfaceView. surfaceView=" + surfaceView + ", renderSurfaceView =" + startRenderView.getView());
            if (startRenderView.getView() == surfaceView) {
                replayLatestMsg(true);
                return;
            }
            startRenderView.updateView(surfaceView);
        }

        if (startRenderView.isAvailable()) {
            onStartViewReady();
        } else {
            isViewAvailable = false;
        }
        replayLatestMsg(true);
    }

    /**
     * Unlike playGameWithGameView, this does not set playGameWithGameView or re-send frame
     * statuses, so a ready view resumes rather than plays.
     */
    public void show(StartGameView view) {
        CGLogger.cglogi("play with gameView type " + view.getRenderType());
        gameView = view;

        switch (gameView.getRenderType()) {
            case 1:
                show((TextureView) gameView.getRender());
                break;
            case 2:
                show((SurfaceView) gameView.getRender());
                break;
        }
    }

    public void signalTouchAsLeftClick(boolean enabled) {
        AssertUtils.checkNotNull(gameView, "signalTouchAsLeftClick when gameView is null");
        if (gameView != null) {
            gameView.setTouchAsLeftClick(enabled);
        }
    }

    public void signalViewZoom(boolean enabled) {
        AssertUtils.checkNotNull(gameView, "signalViewZoom when gameView is null");
        if (gameView != null) {
            gameView.enableZoom(enabled);
        }
    }

    public void startGame(final CGStartGameParam param) {
        // A non-empty zone id selects the zoned call; null or empty uses the plain one.
        if (param.getZoneId() != null && !param.getZoneId().isEmpty()) {
            StartNativeManager.nativeStartGameWithZoneId(param.getUserId(), param.getGameId(), param.getZoneId(),
                    param.getLaunchParam(), param.getGameCmdLine(), param.isCallerTakeOverQueue(), param.isCallerTakeOverMachineLaunch());
        } else {
            StartNativeManager.nativeStartGame(param.getUserId(), param.getGameId(),
                    param.getLaunchParam(), param.getGameCmdLine(), param.isCallerTakeOverQueue(), param.isCallerTakeOverMachineLaunch());
        }
    }

    public void startStreaming(int streamType) {
        StartNativeManager.nativeStartStreaming(streamType, "");
    }

    /**
     * Capture stops first, then the listener is dropped so later statuses are not reported, then
     * native stops and the views are released. Caches, frame flags and isPlaying are not reset.
     */
    public void stop(int reason, boolean sendFinishToStartServer) {
        CGLogger.cglogi("user stop play manually.");//注意：这里不要去通知ui了

        audioRecorder.stopRecord();
        setCgGameStatusListener(null);

        StartNativeManager.nativeStopGame(reason, sendFinishToStartServer);

        if (startRenderView != null) {
            startRenderView.release();
            startRenderView = null;
        }
        gameView = null;
    }

    public void suspend() {
        CGLogger.cglogi("suspend ..!!!!");
        // The flag is set before native suspends, so a view that becomes ready meanwhile does not
        // resume.
        isSuspended = true;
        StartNativeManager.nativeSuspendGame();
    }

    public void switchGameVideoFeatureValue(int type, int value) {
        StartNativeManager.nativeSwitchGameVideoFeatureValue(type, value);
    }

    /**
     * Stops native with reason 0 and sendFinishToStartServer true, and returns false whatever
     * happens.
     */
    public boolean unInit() {
        StartNativeManager.nativeStopGame(0, true);
        StartDebugManager.unInit();
        return false;
    }

    public void zoomMoveBegin(int posX, int posY) {
        AssertUtils.checkNotNull(gameView, "zoomMoveBegin when gameView is null");
        if (gameView != null) {
            gameView.zoomMoveBegin(posX, posY);
        }
    }

    public void zoomMoveEnd() {
        AssertUtils.checkNotNull(gameView, "zoomMoveEnd when gameView is null");
        if (gameView != null) {
            gameView.zoomMoveEnd();
        }
    }

    public void zoomMoveView(int posX, int posY) {
        AssertUtils.checkNotNull(gameView, "zoomMoveView when gameView is null");
        if (gameView != null) {
            gameView.zoomMoveView(posX, posY);
        }
    }

    public void zoomView(int posX, int posY, float scale) {
        AssertUtils.checkNotNull(gameView, "zoomView when gameView is null");
        if (gameView != null) {
            gameView.zoomView(posX, posY, scale);
        }
    }


    /**
     * The render size is pushed only for a valid surface. Native resumes at once if the view is
     * available. Otherwise it waits for onStartViewReady, which resumes because isSuspended is now
     * false. The replay keeps the status cache.
     */
    public void resume(boolean isCloudPauseSupported) {
        isSuspended = false;
        CGLogger.cglogi("resume ..!!!!");
        if (startRenderView != null) {
            Surface surface = startRenderView.getSurface();
            if (surface != null && surface.isValid()) {
                StartNativeManager.nativeUpdateRenderTargetSize(startRenderView.getWidth(), startRenderView.getHeight());
            }
        }
        if (startRenderView != null && startRenderView.isAvailable()) {
            CGLogger.cglogi("resume view ready, direct start");
            StartNativeManager.nativeResumeGame(isCloudPauseSupported);
        } else {
            CGLogger.cglogi("resume view destroyed, wait view");
            isViewAvailable = false;
        }
        replayLatestMsg(false);
    }

    public void scheduleGame(String zoneId) {
        // Schedules through the zoned native call; the no-argument scheduleGame has no zone.
        StartNativeManager.nativeScheduleGameWithZoneId(zoneId);
    }
}
