/*
 * Drives the shared Transceiver singleton. It initialises it once, either with a caller-set id or
 * with a token from TokenManager. It then runs the task thread either once after a three-second
 * delay or repeatedly on a looper thread. setId, both start methods and stop share the id,
 * initialized, running and looperThread fields and are synchronized on the manager. setId should
 * come before a start call, since the start call reads id to choose between init and initWithXid.
 */
package f.n.n.build;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.belmeno.mgpa.token.TokenManager;

import app.build.Transceiver;
import app.build.ValueParser;
import app.result.InitScene;

import java.lang.reflect.InvocationTargetException;

public class TGPATaskManager {

    public final String logTag = "ENQSDK";
    public final String serverHost = "telemetry.service.example";

    public String id = "";
    public String xToken = "";
    public boolean initialized = false;
    /**
     * Identity of the current looper; a looper thread keeps looping only while it is the thread
     * stored here.
     */
    public Thread looperThread = null;
    public boolean running = false;
    public Context context = null;

    public TGPATaskManager() {

    }

    public static boolean isRunning(TGPATaskManager manager) {
        return manager.running;
    }

    public static TGPATaskManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Returns the cached context, or on first use fetches the current Application by reflection on
     * ActivityThread.currentApplication. A reflection failure is printed and leaves the context
     * null, which is logged and returned.
     */
    private Context resolveContext() {
        if (this.context == null) {
            Object currentApplicationMethod = null;
            try {
                currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication")
                        .invoke(null);

                this.context = (Application) currentApplicationMethod;

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        if (this.context == null) {
            Log.e(this.logTag, "context is null! U should init sdk first.");
        }

        return this.context;
    }

    /**
     * 设置请求token的唯一id，只在尚未设置时生效
     */
    public synchronized void setId(String id) {
        Log.i(this.logTag, "TGPATaskManager setId");
        // An id is accepted only while the stored one has fewer than two characters, so the first
        // call on the empty default wins and later calls are ignored.
        if (this.id.length() < 2) {
            this.id = id;
            // Before initialisation the id is only stored, and the start methods pass it to init
            // instead.
            if (this.initialized) {
                Transceiver.getInstance().openId = id;
                Transceiver.getInstance().scene = InitScene.MAIN_UI.getValue();
            }
        }
    }

    /**
     * 初始化后在新线程中延迟3秒启动一次任务线程
     */
    public synchronized void start3() {
        Log.i(this.logTag, "TGPATaskManager start once");

        if (!this.initialized) {
            // An id shorter than three characters, including the empty default, takes the token
            // path, so a two-character id accepted by setId still ends up here.
            if (this.id.length() < 3) {
                this.xToken = TokenManager.getXToken();
                Transceiver.getInstance().initWithXid(this.xToken, serverHost, this.resolveContext());
            } else {
                Transceiver.getInstance().init(this.id, serverHost, this.resolveContext());
            }
            this.initialized = true;
        } else {
            Log.i(this.logTag, "TGPATaskManager repeat init");
        }

        // The delay runs on a new thread so start3 returns at once; an interrupt only cuts the
        // wait short, and the task thread is still started.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                // 等待3s
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Transceiver.getInstance().startTaskThread();

            }
        });
        t.start();
    }

    /**
     * 初始化后按固定间隔（秒）循环重启任务线程，直到调用stop()
     */
    public synchronized void startByLooper(final int intervalSeconds) {
        Log.i(this.logTag, "TGPATaskManager start by looper");

        if (!this.initialized) {
            if (this.id.length() < 3) {
                this.xToken = TokenManager.getXToken();
                Transceiver.getInstance().initWithXid(this.xToken, serverHost, this.resolveContext());
            } else {
                Transceiver.getInstance().init(this.id, serverHost, this.resolveContext());
            }
            this.initialized = true;
        } else {
            Log.i(this.logTag, "TGPATaskManager repeat init");
        }

        // While a looper is alive and flagged running, a repeat call does nothing after the init
        // check.
        if (this.running && this.looperThread != null && this.looperThread.isAlive()) {
            return;
        }
        this.looperThread = null;
        this.looperThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The identity check ends an older looper once a newer one has replaced it, so two
                // loops do not restart the task thread side by side.
                while (isRunning(TGPATaskManager.this) && TGPATaskManager.this.looperThread == Thread.currentThread()) {
                    Transceiver.getInstance().stopTaskThread();
                    Transceiver.getInstance().startTaskThread();
                    try {
                        // For example, 60 gives a 60000 ms pause; a negative value makes
                        // Thread.sleep throw IllegalArgumentException, which ends the loop.
                        Thread.sleep(intervalSeconds * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, "tranceiverTaskLooper");
        // running is set before start so the new thread passes its first loop check.
        this.running = true;
        this.looperThread.start();
    }

    /**
     * 将请求内容和回调交给Transceiver分发
     */
    public void requestWithCallback(String bundle, ValueParser valueCallback) {
        Transceiver.getInstance().dispatchLocalTask(bundle, valueCallback);
    }

    /**
     * 设置Transceiver的回调
     */
    public void setCallback(ValueParser valueCallback) {
        Transceiver.getInstance().setCallback(valueCallback);
    }

    /**
     * Clearing running and then interrupting wakes a sleeping looper, which rechecks the flag and
     * leaves its loop.
     */
    public synchronized void stop() {
        Log.i(this.logTag, "TGPATaskManager stop");
        this.running = false;
        if (this.looperThread != null && this.looperThread.isAlive()) {
            this.looperThread.interrupt();
        }
        Transceiver.getInstance().stopTaskThread();
    }

    /**
     * The instance is created when this holder class is first initialised, which the JVM does only
     * once.
     */
    public static class SingletonHolder {
        public static final TGPATaskManager INSTANCE = new TGPATaskManager();

        public static TGPATaskManager get() {
            return INSTANCE;
        }
    }
}
