/*
 * Receives framed messages over a filesystem local socket in the SDK temp directory and dispatches
 * them. init registers this object with the default EventBus and starts ServerWorkThread. That
 * thread accepts one connection at a time, buffers its bytes, cuts out each payload enclosed
 * between two START_LOCAL_SOCKET_MAGIC markers and posts it as an EventNativeCmdData;
 * handleSendData posts the same event type directly from a string. onHandleNativeCmdData reads
 * start_msg_id on an EventBus background thread and routes the content either to the Beacon report
 * path or to the registered game status callbacks. unInit sets the stop flag, closes the sockets
 * and deletes the socket file.
 */
package com.tencent.start.sdk.jni;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import androidx.annotation.WorkerThread;

import com.tencent.beacon.event.open.EventResult;
import com.tencent.start.sdk.envinfo.CGEnvInfo;
import com.tencent.start.sdk.game.Config;
import com.tencent.start.sdk.report.CGLogger;
import com.tencent.start.sdk.report.CGReport;
import com.tencent.start.sdk.utils.BuglyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StartLocalSocket {
    ///从游戏进程到Framework部分的本地socket地址
    public static final String kFrameworkLocalServerAddress = "com.tencent.start.sdk.framework.msgtransfer";


    //开始/结束的魔术，用于表明一数据包。
    public static final byte[] START_LOCAL_SOCKET_MAGIC = "__StartCGMagic__".getBytes();

    //标记数据包里的消息为gamestatus
    public static final int MSG_ID_GAME_STATUS_NOTIFY = 1;
    //标记数据包里的消息为beacon
    public static final int MSG_ID_BEACON_REPORT = 2;

    /**
     * Listeners are held weakly: entries whose referent has been collected are skipped on dispatch
     * but stay in the queue until they are removed or cleared.
     */
    public LinkedBlockingQueue<WeakReference<IGameStatusCallback>> gameStatusCallbackListenerQueue = new LinkedBlockingQueue<>();


    /**
     * Set by unInit or by a bind failure; the accept loop checks it only before each accept.
     */
    public boolean serverWorkThreadStop = false;

    public LocalSocket localSocket;

    public LocalServerSocket localServerSocket;

    public ServerWorkThread serverWorkThread;

    public File socketFile;


    public interface IGameStatusCallback {
        @WorkerThread
        void onGameStatusCallback(int statusId, String statusMsg);
    }

    public static class EventNativeCmdData {
        public final String cmdData;

        public EventNativeCmdData(String s) {
            cmdData = s;
        }

        public String getData() {
            return cmdData;
        }
    }

    /**
     * Binds the socket, then loops: it accepts connections and splits each connection's stream
     * into frames until it is stopped, interrupted, or accept fails.
     */
    public class ServerWorkThread extends Thread {
        private ServerWorkThread() {
        }

        @Override
        public void run() {
            String localSocketFilePath = CGEnvInfo.getInstance().getTempDirectory() + "/" + kFrameworkLocalServerAddress;
            socketFile = new File(localSocketFilePath);
            // A leftover file at this path would make bind fail, so it is deleted first.
            socketFile.delete();

            localSocket = new LocalSocket();
            try {
                localSocket.bind(new LocalSocketAddress(socketFile.getAbsolutePath(), LocalSocketAddress.Namespace.FILESYSTEM));
                // The server socket wraps the descriptor of the already bound LocalSocket, which
                // is why unInit closes both.
                localServerSocket = new LocalServerSocket(localSocket.getFileDescriptor());
            } catch (IOException ignore) {
                // If bind fails, the thread ends at once and marks itself stopped, and no messages
                // are received.
                serverWorkThreadStop = true;
                return;
            }

            int startLocalSocketMagicLength = START_LOCAL_SOCKET_MAGIC.length;

            while (!serverWorkThreadStop) {
                LocalSocket acceptedSocket = null;
                try {
                    acceptedSocket = localServerSocket.accept();
                    //此处是极端假设 一个包1k。 传输超过1k的数据，下面的while循环会自己处理逻辑。
                    ByteArrayOutputStream gameBytes = new ByteArrayOutputStream(1024);

                    InputStream inputStream = acceptedSocket.getInputStream();
                    //此处是极端假设 一个包1k。 传输超过1k的数据，下面的while循环会自己处理逻辑。
                    byte[] barr = new byte[1024];

                    int readLength = 0;
                    // read blocks until data arrives and returns -1 when the peer closes, which
                    // ends this connection and returns to accept.
                    while ((readLength = inputStream.read(barr)) != -1) {
                        gameBytes.write(barr, 0, readLength);

                        if (isInterrupted()) {
                            CGLogger.cgloge("StartLocalSocket ServerWorkThread isInterrupted");
                            break;
                        }

                        // Extracts every complete frame now in the buffer; a partial frame stays
                        // buffered until more bytes arrive. Example with the 16-byte marker M: for
                        // a 35-byte buffer M+"abc"+M, the start is 0 and the end search from 16
                        // finds 19. The payload is bytes 16 to 18, and the remainder after byte 35
                        // is empty, so the loop stops.
                        while (true) {
                            byte[] byteArray = gameBytes.toByteArray();
                            int packetIndexStart = findByteArray(byteArray, START_LOCAL_SOCKET_MAGIC, 0);
                            // The end search begins after the start marker so the same marker is
                            // not matched twice; when the start is -1 this value is ignored
                            // because of the check below.
                            int packetIndexEnd = findByteArray(byteArray, START_LOCAL_SOCKET_MAGIC, packetIndexStart + startLocalSocketMagicLength);

                            //需要探测到两个标志才认为完整
                            if (packetIndexStart == -1 || packetIndexEnd == -1) {
                                break;
                            }

                            byte[] subByteArray = Arrays.copyOfRange(byteArray, packetIndexStart + startLocalSocketMagicLength, packetIndexEnd);
                            String s = new String(subByteArray);

                            EventBus.getDefault().post(new EventNativeCmdData(s));

                            // Only the bytes after the end marker are kept, so anything before the
                            // start marker is discarded and the next frame needs its own start
                            // marker.
                            gameBytes.reset();
                            gameBytes.write(Arrays.copyOfRange(byteArray, packetIndexEnd + startLocalSocketMagicLength, byteArray.length));

                            if (gameBytes.size() <= 0) {
                                break;
                            }
                        }
                    }
                    acceptedSocket.close();
                } catch (IOException e) {
                    CGLogger.cgloge("StartLocalSocket ServerWorkThread IOException " + e.getMessage());
                    // An exception with no accepted connection (accept itself failed) ends the
                    // server loop; a failure in the middle of a connection only closes that
                    // connection, and accepting continues.
                    if (acceptedSocket == null) {
                        break;
                    }
                    try {
                        acceptedSocket.close();
                    } catch (IOException ignore) {
                    }
                }

                if (isInterrupted()) {
                    CGLogger.cgloge("StartLocalSocket ServerWorkThread isInterrupted");
                    break;
                }
            }
        }
    }

    /**
     * EventBus registration happens only once, so repeated init calls do not duplicate delivery,
     * but each call starts a new worker thread.
     */
    public boolean init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        serverWorkThreadStop = false;
        serverWorkThread = new ServerWorkThread();
        serverWorkThread.start();
        return true;
    }

    /**
     * Empties the listener queue, so callbacks must be added again after a later init. The stop
     * flag is only read between connections.
     */
    public void unInit() {
        EventBus.getDefault().unregister(this);
        gameStatusCallbackListenerQueue.clear();
        this.serverWorkThreadStop = true;
        try {
            if (this.localSocket != null) {
                this.localSocket.close();
            }
            if (this.localServerSocket != null) {
                this.localServerSocket.close();
            }
            if (this.socketFile != null) {
                this.socketFile.delete();
            }
        } catch (IOException e) {
            CGLogger.cgloge("Error when StartLocalSocket unInit. e=" + e);
        }
    }

    /**
     * Removes any existing entry for the same listener first, so each listener is held at most
     * once and re-adding it moves it to the end of the dispatch order.
     */
    public void addGameStatusCallbackListener(IGameStatusCallback listener) {
        removeGameStatusCallbackListener(listener);

        WeakReference<IGameStatusCallback> weak = new WeakReference<IGameStatusCallback>(listener);
        if (!gameStatusCallbackListenerQueue.contains(weak)) {
            gameStatusCallbackListenerQueue.add(weak);
        }

    }

    public void clearGameStatusCallbackListener() {
        gameStatusCallbackListenerQueue.clear();
    }


    ////callback合集
    private void onGameStatusCallback(int status, String statusmsg) {
        // Runs on the EventBus background thread that delivered the message, which matches the
        // @WorkerThread contract of the callback.
        for (WeakReference<IGameStatusCallback> weakObject : gameStatusCallbackListenerQueue) {
            IGameStatusCallback object = weakObject.get();
            if (object != null) {
                object.onGameStatusCallback(status, statusmsg);
            }
        }
    }

    /**
     * Expects {"event_name": ..., "event_params": {...}}. Every param is copied as a string, the
     * game id is filled in if needed, and the event goes to Beacon only when its name is
     * non-empty. A malformed message is reported through BuglyUtils and nothing is sent.
     */
    private void onBeaconReport(String content) {
        try {
            JSONObject object = new JSONObject(content);
            String eventCode = object.getString("event_name");
            JSONObject params = object.getJSONObject("event_params");

            Map<String, String> all = new HashMap<>();
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String k = it.next();
                String v = params.getString(k);
                all.put(k, v);
            }

            ensureGameIdExist(all);
            String resultMsg = "";
            if (!eventCode.isEmpty()) {
                EventResult eventResult = CGReport.reportEventToBeacon(eventCode, all);
                if (eventResult != null) {
                    resultMsg = eventResult.errorCode + "_" + eventResult.errMsg;
                }
            }

            // Extra detail is logged only for EVENT_COMMON in a debug environment; if any of the
            // four start_event fields is absent, getString throws and the catch reports it after
            // the event has already been sent.
            if ("EVENT_COMMON".equals(eventCode)) {
                if (CGEnvInfo.getInstance().isDebugEnv()) {
                    CGLogger.cglogi("onBeaconReport " +
                            "eventId: " + params.getString("start_event_id") + " " +
                            "eventCode: " + params.getString("start_event_code") + " " +
                            "eventResult: " + resultMsg + " " +
                            "eventData: " + params.getString("start_event_data") + " " +
                            "eventExt: " + params.getString("start_event_ext"));
                }
            }
        } catch (JSONException e) {
            BuglyUtils.postCatchedException(e);
        }


    }

    //start_game_id 缺失或为空时，用最近一次启动的游戏id补上
    private void ensureGameIdExist(Map<String, String> params) {
        boolean needReplace = true;
        if (params.containsKey("start_game_id")) {
            if (!params.get("start_game_id").isEmpty()) {
                needReplace = false;
            }
        }
        if (needReplace) {
            // Example: params whose start_game_id is "" or missing get the stored
            // lastLaunchGameId, with "" passed as the default.
            Object lastLaunchGameId = Config.getParam(CGEnvInfo.getInstance().getContext(), "lastLaunchGameId", "");
            params.put("start_game_id", lastLaunchGameId.toString());
        }
    }


    ////消息处理相关
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHandleNativeCmdData(EventNativeCmdData sendData) {
        // Expected form is {"start_msg_id": 1 or 2, "start_msg_content": string}, where a status
        // content is itself JSON with statusId and statusMsg. Unknown ids are ignored, and any
        // exception is reported rather than thrown back to EventBus.
        try {
            JSONObject object = new JSONObject(sendData.getData());
            int msgId = object.getInt("start_msg_id");
            String content = object.getString("start_msg_content");
            switch (msgId) {
                case MSG_ID_BEACON_REPORT: {
                    onBeaconReport(content);
                    break;
                }
                case MSG_ID_GAME_STATUS_NOTIFY: {
                    JSONObject gameStatus = new JSONObject(content);
                    ////上报gamestatus给上层
                    onGameStatusCallback(gameStatus.getInt("statusId"), gameStatus.getString("statusMsg"));
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            BuglyUtils.postCatchedException(e);
        }
    }

    ////private功能类函数
    private int findByteArray(byte[] source, byte[] target, int fromIndex) {
        // Returns the first index at or after fromIndex where target occurs, or -1, by comparing a
        // copied window of the source at each position.
        if (source.length < target.length || fromIndex > source.length) {
            return -1;
        }

        for (int i = fromIndex; i <= source.length - target.length; i++) {
            byte[] subArray = Arrays.copyOfRange(source, i, target.length + i);
            if (Arrays.equals(subArray, target)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Feeds a message into the same EventBus path as socket frames, so the string must use the
     * JSON form that onHandleNativeCmdData expects.
     */
    public static void handleSendData(String str){
        EventBus.getDefault().post(new EventNativeCmdData(str));
    }

    /**
     * Compares referents by identity and removes only the first match; the LinkedBlockingQueue
     * iterator is weakly consistent, so removing inside the loop does not throw.
     */
    public void removeGameStatusCallbackListener(IGameStatusCallback listener) {
        for (WeakReference<IGameStatusCallback> weakObject : gameStatusCallbackListenerQueue) {
            IGameStatusCallback object = weakObject.get();
            if (object == listener) {
                gameStatusCallbackListenerQueue.remove(weakObject);
                break;
            }
        }
    }
}
