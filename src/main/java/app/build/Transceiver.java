/*
 * Singleton entry point that sets up the SDK, runs queued tasks on one worker thread, and starts
 * QoS, local commands and network probes. init or initWithXid stores the application context and
 * identity, sets the server host, starts logging, reporting, the task cache and the thread pool,
 * then fetches cloud control config on a background thread. That config's switches later gate the
 * task thread, QoS, local tasks and local monitors. The task queue is shared between callers and
 * the worker under this instance's monitor. The probe methods, dispatchLocalTask and
 * startTaskThread refuse to run while context is null, so init must come first.
 */
package app.build;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;

import app.enq.task.BaseTask;
import app.enq.task.dns.ProbeServerTask;
import app.talravan.BaseConfig;
import app.talravan.CommandMessage;
import app.talravan.ProbeParams;
import app.talravan.ReportRequest;
import app.talravan.TransceiverConfig;
import app.report.Reporter;
import app.result.ErrorCode;
import app.result.InitScene;
import app.result.TaskStatus;
import app.util.FileUtils;
import app.util.HttpClient;
import app.util.IdGenerator;
import app.util.LocationInfo;
import app.util.Logger2;
import app.util.NetChangeMonitor;
import app.util.NetworkUtils2;
import app.util.SignalMonitor;
import app.util.TaskCache;
import app.util.ThreadPoolManager;
import net.alletec.IpInfoQuery;
import net.alletec.LocalTaskApi2;
import net.alletec.LocalTaskExecutor;
import net.alletec.MonitorTask;
import net.alletec.NetworkInfo2;
import net.alletec.NetworkInfoCallback;
import net.alletec.PingMonitor;
import net.alletec.PingTask;
import net.alletec.ProbeTaskHandler;
import net.alletec.QosManager;
import net.alletec.UdpTask;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要处理任务
 * 提供开关、初始化方法
 * 驱动poolmanager
 * 应用层需要检测发现ip功能的 使用
 */

@SuppressWarnings("ALL")
public class Transceiver {
    public final String logTag = "ENQSDK";
    /**
     * Set once through setCallback. reportQosState, the startQos thread and handleLocalTask send
     * their JSON results here, and each skips the callback while it is null.
     */
    public ValueParser listener;
    /**
     * Shared by callers and the worker thread. Every read and structural change in this class
     * holds the Transceiver monitor, either through a synchronized method or the worker's
     * synchronized block.
     */
    public ArrayList<BaseTask> taskList = new ArrayList<>();
    /**
     * Stays empty until init passes validation. init treats a non-empty value as already
     * initialized. initWithXid never sets it, so init can still run after initWithXid.
     */
    public String openId = "";
    public String sdkVersion = "1.3.0";
    public Context context = null;
    public String packageName = "";
    /**
     * Wall-clock millis of the last accepted addSdkTask call. Task-list resets are spaced at least
     * 10 s apart against it.
     */
    public long lastQueryTime = 0;
    /**
     * Written only by initWithXid. init checks its length to tell whether initWithXid ran before
     * it.
     */
    public String xid = "";
    /**
     * Replaced only when null or no longer alive. startTaskThread is synchronized, so it never
     * starts a second worker while one is running.
     */
    public Thread workerThread = null;
    /**
     * Both fields are filled by refreshNetworkInfo. startQos compares networkType with "4G" and
     * "5G", and deviceId holds whatever NetworkUtils2.getIpType returns.
     */
    public String deviceId = "";
    public String networkType = "";
    /**
     * volatile so the worker's loop condition sees stopTaskThread or resetWithHost clearing it
     * without taking the monitor.
     */
    public volatile boolean running = false;
    /**
     * Starts as START; init switches it to MAIN_UI. Every ProbeServerTask built here takes the
     * scene current at that moment.
     */
    public String scene = InitScene.START.getValue();
    /**
     * Holds the server host parsed by resetWithHost. The cloud-control, QoS and probe request URLs
     * are built from its getHost value.
     */
    public BaseConfig hostProvider = new BaseConfig();
    /**
     * Filled by handleControlResult from the cloud control response. Its switches gate the task
     * thread, QoS, local tasks and local monitors.
     */
    public TransceiverConfig controlConfig = new TransceiverConfig();
    public String pendingHost = null;

    public String extraInfo = null;
    public String tempValue = null;
    /**
     * Created lazily by startLocalMonitor and reused by later calls. releaseResources stops it and
     * sets it back to null.
     */
    public MonitorTask monitorTask = null;
    public String cloudConfig = null;
    public String ctrlKey = null;

    /**
     * Resolved through DNS by detectNetDelayInfo when the caller gives no IPs. A value shorter
     * than 5 characters makes that call fail.
     */
    public String rttDomain = "speed-test.example";
    /**
     * Holds the session id of the latest delay probe. Concurrent delay runs overwrite each other's
     * value.
     */
    public String eventId = "";
    /**
     * Cleared at the start of each detectNetDelayInfo call, so a release made before the call does
     * not stop it. The delay loop polls it on every 20 ms tick.
     */
    public boolean cancelled = false;

    /**
     * 功能：获取任务处理类唯一入口
     * 出参：
     *   返回值：Transceiver
     */
    public static Transceiver getInstance() {
        // The holder class is loaded on the first call. JVM class initialization then creates the
        // instance exactly once, with no explicit locking.
        return InstanceHolder.get2();
    }

    public Transceiver(){

    }

    public static class InstanceHolder {
        public static final Transceiver instance = new Transceiver();
        public static Transceiver get2() {
            return instance;
        }
    }

    /**
     * 为初始化提供appid、host、cxt参数
     * @param  openId  string openId
     * @param  url        string 服务器地址
     * @param  cxt      context
     * @return void
     */
    @SuppressWarnings("DuplicatedCode")
    public synchronized void init(String openId, String url, Context cxt){
        // A second successful init returns here. A call that fails validation leaves openId empty,
        // so it can be retried.
        if (this.openId.length() > 0) {
            Log.i(logTag, "repeat init,so quit");
            return;
        }
        // Rejects a null context and null or empty openId and url before any state changes, so a
        // rejected call leaves the singleton untouched.
        if (cxt == null || openId == null || url == null || openId.length() == 0 || url.length() == 0) {
            Log.e(logTag, " invalid params");
            return;
        }
        // Keeps the application context rather than the caller's context, because this long-lived
        // singleton would otherwise hold on to an Activity.
        context = cxt.getApplicationContext();
        this.openId = openId;
        packageName = context.getPackageName();
        // The scene is set before resetWithHost because resetWithHost builds the bootstrap
        // ProbeServerTask with the current scene.
        scene = InitScene.MAIN_UI.getValue();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("host", url);
            // resetWithHost expects JSON, so the url is wrapped as {"host": url}. The call also
            // stops the worker loop and leaves exactly one bootstrap task in taskList.
            resetWithHost(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //初始化日志
        String logFilePath = String.format("%s/ENQSDK/%s", FileUtils.getRootPath(this.context), "enq.log");
        // The log file path resolves to "<root>/ENQSDK/enq.log". The logger level is raised to 2
        // only when initLogFile returns true.
        if (Logger2.initLogFile(logFilePath)) {
            Logger2.debug(logTag,"found log file. logfile path: " + logFilePath);
            Logger2.setLevel(2);
        }
        //初始化上报
        Reporter.getInstance().init();
        //初始化任务缓存
        TaskCache.getInstance().init();

        //初始化线程池
        ThreadPoolManager.getInstance().initExecutors();

        //Bugly
        writeBuglySharedInfo();

        //初始化任务
        if (taskList.size() == 0) {
            // Reached only when resetWithHost did not run because building the JSON threw.
            // Otherwise resetWithHost has already left one bootstrap task, and the list is not
            // empty.
            HashMap<String, String> opts = new HashMap<>();
            addTask(-1, new ProbeServerTask("sdk", 0, "sdk", opts, scene));
        }
        Logger2.info(logTag, String.format("init over:version=%s,url=%s,xid=%s,openid=%s,appid=%s,scene=%s", getVersion(), getHostConfig().getHost(), xid, openId, packageName, scene));

        //获取云控
        startCloudCtrlFetch();

        //完毕，上报初始化信息
        HashMap<String, String> optInfo = new HashMap<>();
        // Tells a plain init apart from one that follows initWithXid. With initWithXid("abc", …)
        // run first, xid has length 3 and initMethod becomes "start,main_ui". A fresh init has xid
        // "" and reports only "main_ui".
        if (xid.length() < 3) {
            optInfo.put("initMethod", InitScene.MAIN_UI.getValue());
        } else {
            optInfo.put("initMethod", String.format("%s,%s", InitScene.START.getValue(), InitScene.MAIN_UI.getValue()));
        }
        // Reporter was initialized earlier in this method, so this init report is sent through a
        // ready reporter.
        Reporter.getInstance().report("init", optInfo);

    }

    /**
     * 为初始化提供host、cxt参数,无open参数
     * @param  xid        string xid
     * @param  host       string 服务器地址
     * @param  cxt        context
     */
    @SuppressWarnings("DuplicatedCode")
    public synchronized void initWithXid(String xid, String host, Context cxt){
        // The guard is on context rather than openId, so this returns after either a successful
        // init or a previous initWithXid.
        if (context != null) {
            Log.i(logTag, "repeat init,so quit ");
            return;
        }
        // The host must be non-null with at least 3 characters, and xid must be non-empty.
        if (cxt == null || xid.length() == 0 || host == null || host.length() < 3) {
            Log.e(logTag, "invalid params");
            return;
        }
        context = cxt.getApplicationContext();
        this.xid = xid;
        packageName = context.getPackageName();
        // Marks the START scene, which the bootstrap task picks up inside resetWithHost.
        scene = InitScene.START.getValue();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("host", host);
            resetWithHost(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //初始化日志
        String logFilePath = String.format("%s/ENQSDK/%s", FileUtils.getRootPath(this.context), "enq.log");
        if (Logger2.initLogFile(logFilePath)) {
            Logger2.debug(logTag,"found log file. logfile path: " + logFilePath);
            Logger2.setLevel(2);
        }
        //初始化上报
        Reporter.getInstance().init();
        //初始化任务缓存
        TaskCache.getInstance().init();
        //初始化线程池
        ThreadPoolManager.getInstance().initExecutors();

        //Bugly
        writeBuglySharedInfo();

        //初始化任务
        if (taskList.size() == 0) {
            HashMap<String, String> opts = new HashMap<>();
            addTask(-1, new ProbeServerTask("sdk", 0, "sdk", opts, scene));
        }

        Logger2.info(logTag, String.format("init over:version=%s,url=%s,xid=%s,openid=%s,appid=%s,scene=%s", getVersion(), getHostConfig().getHost(), this.xid, openId, packageName, scene));

        //获取云控
        startCloudCtrlFetch();

        //完毕，上报初始化信息
        HashMap<String, String> optInfo = new HashMap<>();
        // Always reports START here. A later init will add MAIN_UI through its own xid-length
        // check.
        optInfo.put("initMethod", InitScene.START.getValue());
        Reporter.getInstance().report("init", optInfo);

    }

    /**
     * 设置回调函数
     * @param  parser    回调函数
     * @return void
     */
    public synchronized void setCallback(ValueParser parser) {
        // The first non-null parser wins. Later registrations are rejected rather than replacing
        // it, and a null parser is ignored.
        if (parser == null) {
            Logger2.debug(logTag, "failed,callback is null");
            return;
        }
        if (listener != null) {
            Logger2.debug(logTag, "failed,repeat registe");
            return;
        }
        listener = parser;
        Logger2.debug(logTag, "success");
    }

    /**
     * 功能：重置任务队列，添加拉取任务的伪任务
     * 调用特性：未执行任务未清空、队列过长或调用过于频繁时直接返回
     */
    private synchronized void addSdkTask() {
        //检测当前任务队列是否为空
        int unexecuteTaskNum = countUnexecuted();
        if (unexecuteTaskNum > 0) {
            Logger2.debug(logTag, String.format(Locale.getDefault(), "failed, unexecuteTaskNum(%d) is not 0", unexecuteTaskNum));
            return;
        }
        int tasklistSize = taskList.size();
        // More than 100 entries, all of them finished, also blocks the reset.
        if (tasklistSize > 100) {
            Logger2.debug(logTag, String.format(Locale.getDefault(), "failed, tasklist size(%d) is too long", tasklistSize));
            return;
        }
        //接口调用频率检查
        long newNow = System.currentTimeMillis();
        // Example: with lastQueryTime 1000 and now 9000, 1000 + 10000 > 9000, so the call is
        // rejected. At now 11001 it is accepted.
        if ((lastQueryTime + 10 * 1000) > newNow) {
            Logger2.debug(logTag, String.format(Locale.getDefault(), "failed, query too frequently; last is %d, current is %d, min is %d", lastQueryTime, newNow, 10000));
            return;
        }
        // The timestamp is stored only after every guard has passed, so rejected calls do not
        // extend the 10 s window.
        lastQueryTime = newNow;
        HashMap<String, String> opts = new HashMap<>();
        // Drops every finished task and leaves a single bootstrap ProbeServerTask with empty opts,
        // which pulls new work when the worker runs it.
        taskList.clear();
        //添加一个伪任务，为后续发起拉取任务

        taskList.add(new ProbeServerTask("sdk", 0, "sdk", opts, scene));

        Logger2.info(logTag,"success");
    }


    //启动线程
    @SuppressWarnings("UnusedReturnValue")
    public synchronized int startTaskThread() {
        //检测当前功能是否支持
        if(!controlConfig.isTaskEnabled()){
            // Returns -1 while the task switch is off. A call made before handleControlResult has
            // parsed the cloud config sees TransceiverConfig's starting values.
            Logger2.error(logTag,"releaseTask关闭");
            return -1;
        }

        if(workerThread != null){
            Logger2.error(logTag,"mThread is not null; mThread.isAlive:" + workerThread.isAlive());
        }else{
            Logger2.error(logTag,"mThread is null");
        }

        //做一层检测，如果未init，直接返回失败
        if (taskList.size() == 0 || context == null || openId == null || packageName == null) {
            // openId and packageName start as "" and are only set from checked values, so in
            // practice this checks for a bootstrap task and an initialized context.
            Logger2.error(logTag, "please init first!");
            return -1;
        }
        //初始化地理定位数据
        LocationInfo.init(context);

        //启动信号监控及网络变化监控
        SignalMonitor.getInstance().start();
        // Both monitors are started on every call, including when a worker is already alive and no
        // new thread is created.
        NetChangeMonitor.getInstance().startMonitor();

        //创建线程并启动
        try {
            // A dead worker, for example one that drained its queue or threw, is replaced by a
            // fresh thread.
            if (workerThread == null || !workerThread.isAlive()) {
                // Set before start so the new loop's first check passes.
                running = true;
                workerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //添加任务拉取动作
                        addSdkTask();
                        // The loop stops once running is false or no pending task is left. Tasks
                        // added after the queue drains need another startTaskThread call. The
                        // addSdkTask call above resets the queue only when its guards allow, so
                        // leftover pending tasks still run first.
                        while (running && countUnexecuted() > 0) {
                            BaseTask task = null;
                            synchronized (Transceiver.this) {
                                // Takes the first pending task in list order. The monitor is held
                                // only during the scan, so the task runs unlocked and addTask can
                                // append meanwhile.
                                for (BaseTask candidate : taskList) {
                                    if (candidate.taskStatus == TaskStatus.TODO.getCode() || candidate.taskStatus == TaskStatus.DOING.getCode() || candidate.taskStatus == TaskStatus.REDO.getCode()) {
                                        task = candidate;
                                        break;
                                    }
                                }
                            }
                            if (task != null) {
                                // executeTask runs only when markRunning, checkRunLimit and
                                // checkParams all return true, in that order. reportStatus, cache
                                // removal and the network refresh happen whichever step failed.
                                if (task.markRunning()) {
                                    if (task.checkRunLimit()) {
                                        if (task.checkParams()) {
                                            task.executeTask();
                                        }
                                    }
                                }
                                task.reportStatus();
                                // The cache is keyed by the task id as a string, matching how
                                // TaskCache is cleared after each task.
                                TaskCache.getInstance().remove(String.valueOf(task.taskId));
                                //执行完一个任务，刷新一次网络信息
                                refreshNetworkInfo();
                            }
                        }
                    }
                }, "tranceiverTask");
                // The handler only logs. The thread then dies with running still true, and a later
                // startTaskThread sees it is not alive and starts a new worker.
                workerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        Logger2.error(logTag, String.format("任务线程运行出现异常:%s", e.toString()));
                    }
                });
                workerThread.start();
                Logger2.error(logTag,"任务线程已经被开启"+workerThread.getState().toString());
            }
            // Also returns 0 when a live worker already existed and nothing new was started.
            return 0;
        } catch (Throwable e) {
            running = false;
            Logger2.error(logTag, String.format("任务线程开启出现异常%s", e.getMessage()));
            return -1;
        }
    }

    //强制停止任务线程
    @SuppressWarnings("UnusedReturnValue")
    public synchronized int stopTaskThread() {

        //检测当前功能是否支持
        if(!controlConfig.isTaskEnabled()){
            // Gated by the same switch as startTaskThread. When tasks are disabled, the monitors
            // started earlier are not stopped here.
            Logger2.error(logTag,"sdkValidable is false");
            return -1;
        }
        // Cleared first so the worker exits at its next loop check. interrupt only breaks blocking
        // calls inside executeTask that respond to interruption.
        running = false;
        if (workerThread == null) {
            Logger2.error(logTag, "任务线程并没有被开启");
        } else {
            try {
                if (workerThread.isAlive()) {
                    workerThread.interrupt();
                    Logger2.error(logTag, String.format("任务线程被强制终止,alive:%s,interrupt:%s", workerThread.isAlive(), workerThread.isInterrupted()));
                } else {
                    Logger2.error(logTag, "任务线程已经自动退出");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(logTag, String.format("任务线程终止异常:%s", e.toString()));
                // Returns 1 without stopping the signal and network monitors.
                return 1;
            }
        }

        // 停止信号监控及网络变化监控
        SignalMonitor.getInstance().stop();
        // Undoes the two monitor starts made in startTaskThread.
        NetChangeMonitor.getInstance().stopMonitor();
        return 0;
    }

    //释放qos等资源
    public int releaseResources() {
        //报告qos退出状态
        reportQosState("");
        // stops a running detectNetDelayInfo at its next tick
        cancelled = true;

        // Returns the monitor's own stop result. When no local monitor was ever started, it
        // returns ERROR_CONFIG_FUNC_CLOSE. reportQosState above does nothing when QoS is disabled.
        if (monitorTask != null) {
            int ret = monitorTask.stop();
            monitorTask = null;
            return ret;
        } else {
            return ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
        }
    }

    //获取当前版本号
    public String getVersion() {
        // The same literal appears in the sdkVersion field and in the value writeBuglySharedInfo
        // stores, so change all three together.
        return "1.3.0";
    }

    //获取当前版本码
    public int getVersionCode() {
        return 11;
    }

    //计算未执行任务数
    private synchronized int countUnexecuted() {
        int num = 0;
        for (BaseTask task : taskList
        ) {
            if (task.taskStatus == TaskStatus.TODO.getCode() || task.taskStatus == TaskStatus.DOING.getCode() || task.taskStatus == TaskStatus.REDO.getCode()) {
                num++;
            }
        }
        return num;
    }

    //添加对应的任务或命令
    public synchronized void addTask(int idx, BaseTask task) {
        // -1 appends. A positive idx inserts at that position and shifts later tasks, and
        // ArrayList throws IndexOutOfBoundsException when idx exceeds the current size.
        if (idx == -1) {
            taskList.add(task);
        } else if (idx > 0) {
            taskList.add(idx, task);
        }
    }

    //获取服务器地址配置
    public BaseConfig getHostConfig() {
        // Returns the shared instance itself. Any change a caller makes is seen by every later URL
        // built from it.
        return hostProvider;
    }

    public TransceiverConfig getControlConfig(){
        return controlConfig;
    }

    //拉取云控配置
    private void startCloudCtrlFetch() {

        // Does nothing before init, because both the file path and the request need the context.
        if (context == null)
        {
            return;
        }

        // Fetches only while the control config is not already enabled. A local ".tgpacloud" file
        // under the app root's TGPA directory takes precedence over the network.
        if (!controlConfig.isEnabled()) {
            //如果配置本地文件，从文件读配置
            String configFilePath = String.format("%s/%s", FileUtils.getRootPath(context), "TGPA/" + ".tgpacloud");
            //获取新的配置
            Thread ctrlThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (FileUtils.exists(configFilePath)) {
                            Logger2.info(logTag,"get gtpacloud by file");
                            String ctrlResJson = FileUtils.readFile(configFilePath);
                            // The raw file contents go to the same parser as the HTTP body, so the
                            // file must hold the same JSON shape.
                            Transceiver.this.handleControlResult(ctrlResJson);
                        } else {
                            Logger2.info(logTag,"get tgpacloud by http");

                            //同步网络请求，获取enq配置
                            String cloudCtrlHost = String.format("https://%s/%s", getHostConfig().getHost(), "cloudctrl/cloud_ctrl");
                            HttpClient client = new HttpClient();
                            // Connect and socket timeouts are both 3 s, so a dead server ends this
                            // background fetch quickly.
                            client.setConnectTimeout(3000);//设置连接超时
                            client.setSoTimeout(3000);//设置socket超时

                            String ctrlRes = null;
                            try {
                                // A form-style parameter string of package, device and OS
                                // properties plus openId. getPackageInfo can throw
                                // NameNotFoundException, which the inner catch absorbs along with
                                // request failures.
                                String signData = String.format("sdk_type=task&plat_type=Android&pkg_name=%s&manufacturer=%s&model=%s&os_version=%s&os_sdk=%s&brand=%s&pkg_version=%s&device=%s&open_id=%s", context.getPackageName(), Build.MANUFACTURER, Reporter.getInstance().getModel(), Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.BRAND, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, Build.DEVICE, openId);
                                ctrlRes = client.requestWithParams(cloudCtrlHost, signData);
                                Transceiver.this.handleControlResult(ctrlRes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "tranceiverControl");
            ctrlThread.start();
        }
    }

    //覆盖旧的hostProvider
    public synchronized void resetWithHost(String json) {
        // Clearing running makes a live worker leave its loop at the next check, before the list
        // is replaced under it.
        running = false;
        taskList.clear();
        HashMap<String, String> opts = new HashMap<>();
        addTask(-1, new ProbeServerTask("sdk", 0, "sdk", opts, scene));
        hostProvider.parseJson(json);
    }

    //处理云控配置结果
    private void handleControlResult(String controlRes) {
        // A null response from either source is only logged, and the switches are not re-checked.
        if (controlRes == null) {
            Logger2.info(logTag, "controlRes is null");
        } else {
            Logger2.info(logTag, String.format("controlRes=%s", controlRes));
            try {
                // A parse exception is caught, and the task and QoS checks below still run against
                // whatever config state remains.
                JSONObject response = new JSONObject(controlRes);
                //更新配置对象
                if(controlConfig.parseJson(response))
                {
                    Logger2.info(logTag, "parse control config ok");
                }else{
                    Logger2.info(logTag, "parse control config fail");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(controlConfig.isTaskEnabled()){
                Logger2.info(logTag,"start enq task");
                // init ran before these switches arrived; the task cache takes them up now
                TaskCache.getInstance().init();
            }

            // Runs when the parsed config enables QoS, reloading stored QoS records through
            // QosManager.
            if(controlConfig.isQosEnabled()){
                Logger2.info(logTag,"clear qos record");
                QosManager.getInstance().loadRecords();
            }
        }
    }

    //刷新网络信息
    public void refreshNetworkInfo() {
        // The worker calls this after every task, and startQos calls it right before its 4G/5G
        // check. Before init, context here is null.
        networkType = NetworkUtils2.getNetworkType(context);
        deviceId = NetworkUtils2.getIpType();
    }

    //设置场景结果
    public void setScene(String scene) {
        // Affects only ProbeServerTasks created later by resetWithHost or addSdkTask. Tasks
        // already queued keep their scene.
        this.scene = scene;
    }

    //发送qos结束标示
    public void reportQosState(String curAppID) {
        // Does nothing unless QoS is enabled. Otherwise it cancels all QoS on a new thread and, if
        // a listener is set, sends a qosInfo JSON with zero or empty timing fields.
        if (!Transceiver.getInstance().getControlConfig().isQosEnabled()) {
            return;
        }
        Thread qosEndThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Cancels first so that hasActiveQos, read below, reflects the cancellation.
                QosManager.getInstance().cancelAllQos();

                //回调
                if (Transceiver.getInstance().listener != null) {
                    JSONObject data = new JSONObject();
                    JSONObject qosInfoJson = new JSONObject();
                    try {
                        qosInfoJson.put("qosState", QosManager.getInstance().hasActiveQos());
                        qosInfoJson.put("qosStartUnixTimestamp", 0);
                        qosInfoJson.put("qosDuration", 0);
                        qosInfoJson.put("qosTag", "");
                        qosInfoJson.put("qosUuid", "");
                        data.put("qosInfo", qosInfoJson);

                        Transceiver.getInstance().listener.parse(data.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger2.info(logTag, "Exception:" + e.toString());
                    }
                }
            }
        });
        qosEndThread.start();
    }

    //启动qos
    public void startQos(String host) {
        // Rejects a host shorter than 4 characters. Every gate up to the thread start runs on the
        // caller's thread and returns silently after logging.
        if (host == null || host.length() < 4) {
            Logger2.error(logTag, "invalid host");
            return;
        }

        //检测qos工作状态
        if (!Transceiver.getInstance().getControlConfig().isQosEnabled()) {
            Logger2.info(logTag, "qosService功能无法开启，qos云控未开启");
            return;
        }

        if (Transceiver.getInstance().getControlConfig().getQosConfig() == null) {
            Logger2.info(logTag, "qosService功能无法开启，qos配置获取失败");
            return;
        }

        // An empty qosType stops here. A non-empty but unknown type is rejected later, inside the
        // thread's switch.
        if (Transceiver.getInstance().getControlConfig().getQosConfig().getQosType().equals("")) {
            Logger2.info(logTag, "qosService功能无法开启，qosType为空");
            return;
        }

        // Refreshes networkType just before the check so a stale value from an earlier refresh is
        // not used.
        Transceiver.getInstance().refreshNetworkInfo();
        //在4/5g情况下进行qos检测
        if (!Transceiver.getInstance().networkType.equals("4G") && !Transceiver.getInstance().networkType.equals("5G")) {
            Logger2.info(logTag, "qosService功能无法开启，当前没有使用4G或者5G网络");
            return;
        }

        Thread qosThread = new Thread(new Runnable() {
            @Override
            public void run() {

                //检测当前qos检测类型
                switch (Transceiver.getInstance().getControlConfig().getQosConfig().getQosType()) {
                    case "cmcc4G": {
                        Logger2.info(logTag, "qosService功能开启，qosType:[" + Transceiver.getInstance().getControlConfig().getQosConfig().getQosType() + "]");
                        break;
                    }
                    case "ctcc4G": {
                        if (!QosManager.getInstance().fetchToken()) {
                            Logger2.info(logTag, "qosService功能无法开启，当前没有使用电信4G网络");
                            return;
                        } else {
                            Logger2.info(logTag, "qosService功能开启，qosType:[" + Transceiver.getInstance().getControlConfig().getQosConfig().getQosType() + "], 当前正在使用电信4G网络");
                            break;
                        }
                    }
                    case "qCloud": {
                        //获取一次token
                        QosManager.getInstance().fetchToken();
                        break;
                    }
                    default: {

                        Logger2.info(logTag, "qosService功能无法开启，qosType:[" + Transceiver.getInstance().getControlConfig().getQosConfig().getQosType() + "] is incorrect");
                        return;
                    }
                }

                //清理历史映射关系
                QosManager.getInstance().clearIp(host);
                ArrayList<String> netDataArr = new ArrayList<>();
                HashMap<String, String> optInfo = new HashMap<>();

                // Collects detection data only when detection is on and both frequency and
                // duration are positive, which also keeps the division below from dividing by
                // zero.
                if (Transceiver.getInstance().getControlConfig().getQosConfig().isDetect() && Transceiver.getInstance().getControlConfig().getQosConfig().getDetectFreq() > 0 && Transceiver.getInstance().getControlConfig().getQosConfig().getDetectDuration() > 0) {
                    try {
                        //采集流量包
                        int qosCount = Transceiver.getInstance().getControlConfig().getQosConfig().getDetectDuration() / Transceiver.getInstance().getControlConfig().getQosConfig().getDetectFreq();
                        if (qosCount > 0) {
                            String netData = NativeManager.a().c(host, "123456789012345678".getBytes(), qosCount, Transceiver.getInstance().getControlConfig().getQosConfig().getDetectFreq(), Transceiver.getInstance().getControlConfig().getQosConfig().getDetectTimeout());
                            // The returned string is added to netDataArr and travels with the
                            // request and the report. A failure is logged and the request is still
                            // sent.
                            netDataArr.add(netData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.error(logTag, String.format("prepare netData error:%s", e.toString()));
                    }
                }

                // 发起qos检测
                ArrayList<String> ipArr = new ArrayList<>();
                ipArr.add(host);
                //设置上报信息
                optInfo.put("netaccesstype", Transceiver.getInstance().networkType);
                optInfo.put("ip", ipArr.toString());
                optInfo.put("netData", netDataArr.toString());
                optInfo.put("dbm", "");
                optInfo.put("cid", "");
                // The request names only the one host. Its third argument is left null.
                ReportRequest reportRequest = new ReportRequest(ipArr, netDataArr, null);

                //发起请求
                String qosRes;
                {
                    HttpClient client = new HttpClient();
                    //设置连接超时
                    client.setConnectTimeout(10000);
                    //设置socket超时
                    client.setSoTimeout(10000);
                    String qosUrl = String.format("https://%s/%s", getHostConfig().getHost(), "enq/startQos");
                    qosRes = client.postJson(qosUrl, reportRequest.toJson());
                }

                // A null response reports ERROR_HTTP_RESP_NULL and ends the thread with no
                // listener callback.
                if (qosRes == null) {
                    optInfo.put("eventcode", ErrorCode.ERROR_HTTP_RESP_NULL.getCodeText());
                    Reporter.getInstance().report("qosInfo", optInfo);
                    Logger2.error(logTag, "enq qos server response is null");
                    return;
                } else {
                    Logger2.info(logTag, "enq qos server response is " + qosRes);
                }
                //解析返回数据
                ArrayList<String> referIpArr = new ArrayList<>();
                HashMap<String, String> ipInstanceMap = new HashMap<>();
                String qosUuid = "";
                String qosTag = "";
                int qosDuration = 0;
                {
                    try {
                        JSONObject response = new JSONObject(qosRes);
                        // Fields are read only for code 0 with data present. Any other response
                        // leaves the defaults (empty uuid and tag, duration 0, empty lists), and
                        // the run continues to a SUCCESS report with no IPs registered.
                        if (response.has("code") && response.getInt("code") == 0 && response.has("data")) {
                            qosUuid = response.getJSONObject("data").getString("uuid");
                            qosTag = response.getJSONObject("data").getString("tag");
                            qosDuration = response.getJSONObject("data").getInt("qosDuration");

                            //限制监控时长范围
                            if (qosDuration > 3600 || qosDuration < 1) {
                                //强制设置为1小时
                                qosDuration = 3600;
                            }

                            JSONArray referIpSet = response.getJSONObject("data").getJSONArray("referIp");
                            // Entries that fail the IPv4 check are dropped from the refer list and
                            // never reported.
                            for (int j = 0; j < referIpSet.length(); j++) {
                                String tmpIp = referIpSet.getString(j);
                                if (NetworkUtils2.isValidIpv4(tmpIp)) {
                                    referIpArr.add(tmpIp);
                                }
                            }

                            JSONObject qosIpInstanceIdMap = response.getJSONObject("data").getJSONObject("qosIpInstanceIdMap");
                            Iterator<String> keys = qosIpInstanceIdMap.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // A bad value for one key is logged and skipped, and the remaining
                                // keys are still mapped.
                                try {
                                    String value = qosIpInstanceIdMap.getString(key);
                                    ipInstanceMap.put(key, value);
                                } catch (JSONException e) {
                                    Logger2.error(logTag, String.format("parse qosIpInstanceMap failed:%s", e.toString()));
                                }

                            }
                        }

                    } catch (JSONException e) {
                        // Missing fields such as uuid, tag or referIp land here. The thread
                        // reports ERROR_HTTP_RESP_INVALID and ends without a callback.
                        e.printStackTrace();
                        Logger2.info(logTag, String.format("parse qos server response failed:%s", e.toString()));

                        optInfo.put("eventcode", ErrorCode.ERROR_HTTP_RESP_INVALID.getCodeText());
                        Reporter.getInstance().report("qosInfo", optInfo);
                        return;
                    }
                }

                //设置上报参数
                optInfo.put("qosUuid", qosUuid);
                // Records the host-to-uuid link even when the uuid is empty because the response
                // code was not 0.
                QosManager.getInstance().putIpCorrelation(host, qosUuid);
                QosManager.getInstance().setTag(qosTag);
                optInfo.put("qosIp", ipInstanceMap.keySet().toString());
                optInfo.put("qosDuration", String.valueOf(qosDuration));
                optInfo.put("qosReferIp", referIpArr.toString());
                optInfo.put("qosTag", qosTag);


                // The callback payload starts with timestamp 0. It is updated with the real start
                // time and duration only when registerIps returns at least one IP.
                JSONObject data = new JSONObject();
                JSONObject qosInfoJson = new JSONObject();
                try {
                    qosInfoJson.put("qosState", QosManager.getInstance().hasActiveQos());
                    qosInfoJson.put("qosStartUnixTimestamp", 0);
                    qosInfoJson.put("qosDuration", "");
                    qosInfoJson.put("qosTag", qosTag);
                    qosInfoJson.put("qosUuid", qosUuid);
                    data.put("qosInfo", qosInfoJson);

                    //发起qos检测
                    if (ipInstanceMap.size() > 0 && qosDuration > 0) {
                        ArrayList<String> hasQosedIpArr = QosManager.getInstance().registerIps(ipInstanceMap, qosDuration);
                        if (hasQosedIpArr != null) {
                            optInfo.put("qosRes", hasQosedIpArr.toString());
                        }
                        if (hasQosedIpArr == null || hasQosedIpArr.size() < 1) {
                            Logger2.info(logTag, "none ip has been qos");
                        } else {
                            qosInfoJson.put("qosState", QosManager.getInstance().hasActiveQos());
                            // The start time is in Unix seconds, while qosDuration is in the
                            // server's own units.
                            qosInfoJson.put("qosStartUnixTimestamp", System.currentTimeMillis() / 1000);
                            qosInfoJson.put("qosDuration", qosDuration);
                            data.put("qosInfo", qosInfoJson);

                            // Only logs when the single registered IP is the requested host,
                            // compared case-insensitively.
                            if (hasQosedIpArr.size() == 1 && hasQosedIpArr.get(0).compareToIgnoreCase(host) == 0) {
                                Logger2.info(logTag, "qosed ip has been monitored");
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.info(logTag, "Exception:" + e.toString());
                }

                //回调
                if (Transceiver.getInstance().listener != null) {
                    // The listener receives the payload whether or not any IP was registered.
                    Transceiver.getInstance().listener.parse(data.toString());
                }

                // SUCCESS is reported even when the server's code was not 0 and nothing was
                // registered.
                optInfo.put("eventcode", ErrorCode.SUCCESS.getCodeText());
                Reporter.getInstance().report("qosInfo", optInfo);

            }
        });
        qosThread.start();
    }


    public void dispatchLocalTask(String param, ValueParser valueParser) {
        // Starts as SUCCESS. It changes when parsing fails, an exception is thrown, or a handler
        // returns non-zero, and it decides whether the finally block sends a callback.
        int errorCode = ErrorCode.SUCCESS.getCode();
        String errorMsg = "parse params failed or has not init";
        int invokeCode = 0;

        CommandMessage cmdMsg = new CommandMessage();
        try {
            Logger2.info(logTag, "src param is \n" + param);
            JSONObject srcParam = new JSONObject(param);
            // Needs both a successful CommandMessage parse and a completed init. Otherwise the
            // finally block sends a callback with ERROR_PARAM_TASK_INVALID.
            if (cmdMsg.parseJson(srcParam) && context != null) {
                //生成任务id
                String taskId = IdGenerator.generate();
                //处理本地任务
                if (cmdMsg.type.compareToIgnoreCase("localTask") == 0) {
                    if(controlConfig.isLocalTaskEnabled()){
                        // Needs two gates to pass: the local-task switch, and the cmd appearing in
                        // the configured function list.
                        if(controlConfig.getLocalTaskFuncs().contains(cmdMsg.cmd)){
                            //满足配置要求，可以调用
                            switch (cmdMsg.cmd) {
                                case "log":
                                    //日志收集任务
                                    invokeCode = new LocalTaskApi2().enqueue(cmdMsg, taskId, valueParser);
                                    break;
                                case "dns":
                                    //域名解析任务
                                    invokeCode = new ProbeTaskHandler().enqueue(cmdMsg, taskId, valueParser);
                                    break;
                                case "customepipe":
                                    //自定义脚本任务
                                    invokeCode = new LocalTaskExecutor().enqueue(cmdMsg, taskId, valueParser);
                                    break;
                                case "ping": {
                                    //ping任务
                                    PingTask pingTask = new PingTask();
                                    invokeCode = pingTask.enqueue(cmdMsg, taskId, valueParser);
                                    break;
                                }
                                case "udp": {
                                    //udp任务
                                    UdpTask udpTask = new UdpTask();
                                    invokeCode = udpTask.enqueue(cmdMsg, taskId, valueParser);
                                    break;
                                }
                                case "qos":
                                    //qos任务
                                    if( cmdMsg.action.compareToIgnoreCase("start") == 0){
                                        invokeCode = QosManager.getInstance().startQos(cmdMsg);
                                    }else if( cmdMsg.action.compareToIgnoreCase("stop") == 0){
                                        invokeCode = QosManager.getInstance().reportQosStatus(cmdMsg);
                                    }else{
                                        invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                                    }
                                    break;
                                default:
                                    invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                            }
                        }else{
                            // Sends its own callback and returns before the report below, leaving
                            // errorCode 0 so the finally block adds no second message.
                            Logger2.info(logTag, String.format("localTaskApi %s 功能未打开", cmdMsg.cmd));
                            invokeCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
                            if(valueParser != null && invokeCode != 0){
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("code", invokeCode);
                                    result.put("msg", "config is ok, but this func is closed");
                                    result.put("param", param);
                                    result.put("cmd", cmdMsg.cmd);
                                    result.put("data", new JSONObject());

                                    JSONObject result2 = new JSONObject();
                                    result2.put("localTaskApi", result.toString());

                                    valueParser.parse(result2.toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                    }else{
                        // The whole local-task feature is off. The callback text differs from the
                        // per-function case, but the code is the same ERROR_CONFIG_FUNC_CLOSE.
                        Logger2.info(logTag, "localTaskApi 功能未打开");
                        invokeCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
                        if(valueParser != null && invokeCode != 0){
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", invokeCode);
                                result.put("msg", "config func is closed");
                                result.put("param", param);
                                result.put("cmd", cmdMsg.cmd);
                                result.put("data", new JSONObject());

                                JSONObject result2 = new JSONObject();
                                result2.put("localTaskApi", result.toString());

                                valueParser.parse(result2.toString());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }

                } else if (cmdMsg.type.compareToIgnoreCase("localMonitor") == 0) {
                    //处理本地ping监测
                    if(controlConfig.isLocalMonitorEnabled()){
                        if(controlConfig.getLocalMonitorFuncs().contains(cmdMsg.cmd)){
                            //满足配置要求，可以调用
                            switch (cmdMsg.cmd) {
                                case "ping":
                                case "icmp": {
                                    // "ping" and "icmp" share one handler. A stop request leaves
                                    // invokeCode at 0, so it counts as success.
                                    if( cmdMsg.action.compareToIgnoreCase("start") == 0){
                                        invokeCode = PingMonitor.getInstance().start2(cmdMsg, valueParser);
                                    }else if( cmdMsg.action.compareToIgnoreCase("stop") == 0){
                                        PingMonitor.getInstance().stop();
                                    }else{
                                        invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                                    }
                                    break;
                                }
                                default:
                                    invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                            }
                        }else{
                            // Same single-callback pattern as the local-task branch, including the
                            // "localTaskApi" wrapper key.
                            Logger2.info(logTag, String.format("localMonitorApi %s 功能未打开", cmdMsg.cmd));
                            invokeCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
                            if(valueParser != null && invokeCode != 0){
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("code", invokeCode);
                                    result.put("msg", "config is ok, but this func is closed");
                                    result.put("param", param);
                                    result.put("cmd", cmdMsg.cmd);
                                    result.put("data", new JSONObject());

                                    JSONObject result2 = new JSONObject();
                                    result2.put("localTaskApi", result.toString());

                                    valueParser.parse(result2.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                    }else{
                        Logger2.info(logTag, "localMonitorApi 功能未打开");
                        invokeCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
                        if(valueParser != null && invokeCode != 0){
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", invokeCode);
                                result.put("msg", "config func is closed");
                                result.put("param", param);
                                result.put("cmd", cmdMsg.cmd);
                                result.put("data", new JSONObject());

                                JSONObject result2 = new JSONObject();
                                result2.put("localTaskApi", result.toString());

                                valueParser.parse(result2.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }

                } else {
                    //无效参数
                    invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                }
                Logger2.info(logTag, String.format(Locale.getDefault(), "call localTask done:errorCode=%d", invokeCode));

                if (invokeCode != 0) {
                    // Any non-zero handler code is passed to the finally callback as "invokeCode
                    // is N".
                    errorMsg = String.format(Locale.getDefault(), "invokeCode is %d", invokeCode);
                    errorCode = invokeCode;
                }

                //上报调用情况
                HashMap<String, String> optInfo = new HashMap<>();
                // Only invocation is reported here. The execute fields stay empty because the
                // handlers finish asynchronously.
                optInfo.put("type", cmdMsg.type);
                optInfo.put("cmd", cmdMsg.cmd);
                optInfo.put("name", cmdMsg.name);
                optInfo.put("action", cmdMsg.action);
                optInfo.put("param", param);
                optInfo.put("taskUuid", taskId);
                optInfo.put("invokeCode", String.valueOf(invokeCode));
                optInfo.put("executeCode", "");
                optInfo.put("executeTime", "");
                optInfo.put("executeResult", "");

                Reporter.getInstance().report("localTaskApi", optInfo);
            } else {
                //参数解析失败或未初始化
                errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                Logger2.info(logTag, "parse params failed or has not init");
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        } finally {
            // Only a non-zero errorCode triggers this callback. The disabled-feature branches send
            // their own callback and return with errorCode still 0, so the caller gets exactly one
            // message. An exception, such as unparsable param JSON, sets errorCode, so that case
            // sends this callback but no report.
            if (valueParser != null && errorCode != 0) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", errorCode);
                    result.put("msg", errorMsg);
                    result.put("param", param);
                    result.put("cmd", cmdMsg.cmd);
                    result.put("data", new JSONObject());

                    JSONObject result2 = new JSONObject();
                    result2.put("localTaskApi", result.toString());

                    valueParser.parse(result2.toString());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }
    }


    //使用已注册的回调处理本地任务
    public void handleLocalTask(String param) {
        // Reuses the registered listener. While none is set, results are still reported but no
        // callback is sent.
        dispatchLocalTask(param, this.listener);
    }

    //查询ip信息
    public void queryIpInfo(String param, ValueParser valueParser) {
        // Delegates entirely to IpInfoQuery, with no init or config check in this class.
        new IpInfoQuery().query(param, valueParser);
    }

    //启动通用监控
    public int startLocalMonitor(String param, final String appId, final ValueParser collector) {

        // Gated only by the local-monitor switch. startQos returns quietly on its own failures, so
        // the monitor starts regardless of QoS.
        if(!controlConfig.isLocalMonitorEnabled()){
            Logger2.info(logTag, "localMonitor功能未打开");
            return ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
        }

        //启动qos检测
        startQos(param);
        //开始监控
        if (monitorTask == null) {
            monitorTask = new MonitorTask();
        }
        // param doubles as the QoS host above and the monitor argument here. An existing
        // monitorTask is reused rather than replaced.
        return monitorTask.start(param, appId, collector);
    }

    //启动探测
    public int detectNetDelayInfo(ProbeParams probeParams, final NetworkInfoCallback callback) {

        if (context == null) {
            Logger2.error(logTag, "[TransceiverManager.detectNetDelayInfo]please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }
        // The caller's host value serves as the session id for logs and the report's event_id.
        final String localSessionID = probeParams.getHost();
        Logger2.info(logTag, String.format("[TransceiverManager.detectNetDelayInfo]localSessionID is %s", localSessionID));

        ArrayList<String> pkgIps = new ArrayList<>();
        // With no IPs given, rttDomain is resolved through DNS. A lookup failure is caught and
        // leaves an empty list, which the 1–50 check below rejects.
        if (probeParams.getIps() == null || probeParams.getIps().size() == 0) {
            Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo]use inner url to start detect");
            if (rttDomain == null || rttDomain.length() < 5) {
                Logger2.error(logTag, "[TransceiverManager.detectNetDelayInfo]please set rttDomain first");
                return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
            }

            //通过域名解析一下，拿到对应的ip列表
            try {
                Logger2.info(logTag, String.format("[TransceiverManager.detectNetDelayInfo]use inner url to start detect:%s", rttDomain));
                InetAddress[] tempIps = InetAddress.getAllByName(rttDomain);
                if (tempIps != null) {
                    Logger2.info(logTag, String.format("[TransceiverManager.detectNetDelayInfo]getAllByName size is %d", tempIps.length));
                    for (InetAddress inetIp : tempIps) {
                        pkgIps.add(inetIp.getHostAddress());
                    }

                } else {
                    Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo]getAllByName size is null");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pkgIps = probeParams.getIps();
        }

        // Works on a new ProbeParams so the resolved IP list can replace the caller's. Every other
        // field is copied unchanged.
        final ProbeParams probeParams2 = new ProbeParams.ProbeParamsBuilder()
                .setCount(probeParams.getCount())
                .setPayloadSize(probeParams.getPayloadSize())
                .setSendDelay(probeParams.getSendDelay())
                .setTimeout(probeParams.getTimeout())
                .setHost(probeParams.getHost())
                .setInterval(probeParams.getInterval())
                .setIps(pkgIps)
                .build();

        // The first failing range wins: 1–50 IPs, payload 32–1000, count 0–20000, timeout
        // 2000–100000 and sendDelay 1–1500. Each failure returns ERROR_PARAM_TASK_INVALID before
        // any thread starts.
        if (probeParams2.getIps().size() > 50 || probeParams2.getIps().size() == 0) {
            Logger2.error(logTag, "[TransceiverManager.detectNetDelayInfo]ip list must between 1-50");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        } else {
            if (probeParams2.getPayloadSize() > 1000 || probeParams2.getPayloadSize() < 32) {
                Logger2.error(logTag, "[TransceiverManager.detectNetDelayInfo]pkg size must between 32-1000");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            } else {
                if (probeParams2.getCount() > 20000 || probeParams2.getCount() < 0) {
                    Logger2.error(logTag, "[TransceiverManager.detectNetDelayInfo]pkg count must between 0-20000");
                    return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                } else {
                    if (probeParams2.getTimeout() > 100000 || probeParams2.getTimeout() < 2000) {
                        Logger2.error(logTag, "[TransceiverManager.detectNetDelayInfo]waittime must between 2000-100000");
                        return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                    } else {
                        if (probeParams2.getSendDelay() > 1500 || probeParams2.getSendDelay() < 1) {
                            Logger2.error(logTag, "[TransceiverManager.detectNetDelayInfo]sotime must between 1-1500");
                            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                        }
                    }
                }
            }
        }
        // Reset before the thread starts, so only a releaseResources call made after this point
        // cancels the run.
        cancelled = false;
        Thread delayDetectThread = new Thread(new Runnable() {
            @Override
            public void run() {

                final HashMap<String, String> optInfo = new HashMap<>();

                final String eventId = localSessionID;
                // Written on the singleton, so a concurrent run overwrites the value.
                Transceiver.getInstance().eventId = eventId;
                optInfo.put("event_id", eventId);
                optInfo.put("event_type", "detect");
                optInfo.put("client_type", "INET4");
                optInfo.put("client_iptype", "4");
                optInfo.put("client_addr", "");
                optInfo.put("network_type", NetworkUtils2.getNetworkType(getAppContext()));
                optInfo.put("size", String.valueOf(probeParams2.getPayloadSize()));
                optInfo.put("count", String.valueOf(probeParams2.getCount()));
                optInfo.put("duration", String.valueOf(probeParams2.getInterval()));
                optInfo.put("sotimeout", String.valueOf(probeParams2.getSendDelay()));
                optInfo.put("method", "udp");
                // Reports "icmp" whenever the static NetworkInfo2.useNative flag is set, for
                // example by an earlier detectDelayAndPkgLoss.
                if(NetworkInfo2.useNative)
                {
                    optInfo.put("method", "icmp");
                }

                ArrayList<NetworkInfo2> targetIps = new ArrayList<>();
                ArrayList<String> resultArray = new ArrayList<>();
                StringBuilder detailBuild = new StringBuilder();
                long detectStartedTime = System.currentTimeMillis();
                int errorCode = ErrorCode.SUCCESS.getCode();
                boolean callbackDone = false;

                try {
                    for (String pkgAddr : probeParams2.getIps()) {
                        // One detector per IP, each started before polling begins, so all targets
                        // are probed in parallel.
                        NetworkInfo2 networkInfo = new NetworkInfo2(pkgAddr, probeParams2.getPayloadSize(), probeParams2.getCount(), probeParams2.getInterval(), probeParams2.getSendDelay());
                        networkInfo.startDelayDetect();
                        Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo]startDetect " + pkgAddr);
                        targetIps.add(networkInfo);
                    }
                    //开始计时,大循环做检测,做个中断判断，最大是incount的时间
                    for (int innerTick = 0; innerTick < probeParams2.getCount() * 100; innerTick++) {
                        // The loop runs at most count*100 ticks of about 20 ms each. For example,
                        // count 10 gives up to 1000 ticks, about 20 s. Count 0 skips the loop and
                        // goes straight to the callback.
                        int networkFlag = 0;
                        // A cancel stops every detector and returns with no callback and no
                        // report.
                        if (cancelled) {
                            Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo] detect task has been canceled, must stop and quit this task");
                            for (NetworkInfo2 networkInfo : targetIps) {
                                Logger2.info(logTag, String.format("[TransceiverManager.detectNetDelayInfo] someone is to cancel this task, to stop delay detect %s", networkInfo.getHost()));
                                networkInfo.stopDelayDetect();
                            }
                            return;
                        } else if ((System.currentTimeMillis() - detectStartedTime + 200) >= probeParams2.getTimeout()) {
                            // Stops 200 ms before the timeout. For example, a timeout of 2000 ends
                            // polling once 1800 ms have passed, and the callback gets partial
                            // results.
                            for (NetworkInfo2 networkInfo : targetIps) {
                                Logger2.info(logTag, String.format("[TransceiverManager.detectNetDelayInfo] beyond waittime, to stop delay detect %s", networkInfo.getHost()));
                                networkInfo.stopDelayDetect();
                            }
                            if (callback != null && !cancelled) {
                                Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo] beyond waittime,but task is not be cancel, do callback anyway");
                                callback.evaluateAll(targetIps);
                                // Marks the callback as sent so the normal callback after the loop
                                // is skipped.
                                callbackDone = true;
                            }
                            Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo] beyond waittime,must stop and quit this task");
                            break;
                        } else {
                            // Counts finished detectors from the front and stops at the first
                            // unfinished one, so the count equals the list size only when every
                            // target is done.
                            for (NetworkInfo2 networkInfo : targetIps) {
                                if (networkInfo.isDelayDone()) {
                                    networkFlag += 1;
                                } else {
                                    break;
                                }
                            }
                            if (networkFlag == targetIps.size()) {
                                break;
                            }
                        }
                        SystemClock.sleep(20);
                    }

                    // Covers a cancel that arrives after the loop ends, again skipping both the
                    // callback and the report.
                    if (cancelled) {
                        Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo] detect task has been canceled, must stop and quit this task");
                        return;
                    }
                    if (callback != null && !callbackDone) {
                        Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo] task is done, do callback nomal");
                        callback.evaluateAll(targetIps);
                    } else {
                        Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo] no callback");
                    }

                    for (NetworkInfo2 networkInfo : targetIps) {
                        resultArray.add(networkInfo.getSummary());
                        // Only extras longer than 7 characters count. With several targets, the
                        // last such value wins.
                        if (networkInfo.getExtra().length() > 7) {
                            optInfo.put("client_addr", networkInfo.getExtra());
                        }
                        Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo] client_addr:" + networkInfo.getExtra());
                        detailBuild.append(networkInfo.getReport());
                    }

                } catch (Exception e) {
                    // Any exception still leads to a report, with ERROR_STATUS_UNSUPPORT and
                    // whatever results were gathered.
                    errorCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getCode();
                    Logger2.info(logTag, "[TransceiverManager.detectNetDelayInfo] enq control listener func:false");
                }
                //结束计时
                long detectFinishedTime = System.currentTimeMillis();
                try {
                    optInfo.put("cid", "");
                    optInfo.put("dbm", "");
                    optInfo.put("wifi", "");
                    optInfo.put("lbs", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //获取结果信息
                optInfo.put("detail", detailBuild.toString());
                optInfo.put("result", resultArray.toString());
                optInfo.put("event_code", String.valueOf(errorCode));
                // Wall-clock milliseconds from the first detector start to the end of collection.
                optInfo.put("event_total_time", String.valueOf(detectFinishedTime - detectStartedTime));

                Logger2.info(logTag, String.format("[detectNetDelayInfo]detectResult:%s", optInfo.toString()));
                Reporter.getInstance().report("detect", optInfo);

            }
        });
        delayDetectThread.start();
        return ErrorCode.SUCCESS.getCode();
    }

    public int detectDelayAndPkgLoss(ProbeParams probeParams, NetworkInfoCallback callback) {

        if (context == null) {
            Logger2.error(logTag, "[TransceiverManager.detectDelayAndPkgLossInfo]please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }
        final String localSessionID = probeParams.getHost();
        Logger2.info(logTag, String.format("[TransceiverManager.detectDelayAndPkgLossInfo]localSessionID is %s", localSessionID));

        // Copies the caller's fields, IPs included. Unlike detectNetDelayInfo, there is no DNS
        // fallback and no timeout check.
        final ProbeParams probeParams2 = new ProbeParams.ProbeParamsBuilder()
                .setCount(probeParams.getCount())
                .setPayloadSize(probeParams.getPayloadSize())
                .setSendDelay(probeParams.getSendDelay())
                .setTimeout(probeParams.getTimeout())
                .setHost(probeParams.getHost())
                .setInterval(probeParams.getInterval())
                .setIps(probeParams.getIps())
                .build();

        // The same ranges as the delay probe apart from timeout, which is neither checked here nor
        // used to stop the loop.
        if (probeParams2.getIps().size() > 50 || probeParams2.getIps().size() == 0) {
            Logger2.error(logTag, "[TransceiverManager.detectDelayAndPkgLossInfo]ip list must between 1-50");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        } else {
            if (probeParams2.getPayloadSize() > 1000 || probeParams2.getPayloadSize() < 32) {
                Logger2.error(logTag, "[TransceiverManager.detectDelayAndPkgLossInfo]pkg size must between 32-1000");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            } else {
                if (probeParams2.getCount() > 20000 || probeParams2.getCount() < 0) {
                    Logger2.error(logTag, "[TransceiverManager.detectDelayAndPkgLossInfo]pkg count must between 0-20000");
                    return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                } else {
                    if (probeParams2.getSendDelay() > 1500 || probeParams2.getSendDelay() < 1) {
                        Logger2.error(logTag, "[TransceiverManager.detectDelayAndPkgLossInfo]sotime must between 1-1500");
                        return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                    }
                }
            }
        }

        // These static flags affect every later NetworkInfo2. Nothing in this class turns them off
        // again, so later delay probes also report "icmp".
        NetworkInfo2.useNative = true;
        NetworkInfo2.lossEnabled = true;

        Thread delayDetectThread = new Thread(new Runnable() {
            @Override
            public void run() {

                final HashMap<String, String> optInfo = new HashMap<>();

                final String eventId = localSessionID;
                Transceiver.getInstance().eventId = eventId;
                optInfo.put("event_id", eventId);
                optInfo.put("event_type", "detect");
                optInfo.put("client_type", "INET4");
                optInfo.put("client_iptype", "4");
                optInfo.put("client_addr", "");
                optInfo.put("network_type", NetworkUtils2.getNetworkType(getAppContext()));
                optInfo.put("size", String.valueOf(probeParams2.getPayloadSize()));
                optInfo.put("count", String.valueOf(probeParams2.getCount()));
                optInfo.put("duration", String.valueOf(probeParams2.getInterval()));
                optInfo.put("sotimeout", String.valueOf(probeParams2.getSendDelay()));
                optInfo.put("method", "udp");
                if(NetworkInfo2.useNative)
                {
                    optInfo.put("method", "icmp");
                }

                ArrayList<NetworkInfo2> targetIps = new ArrayList<>();
                long detectStartedTime = System.currentTimeMillis();
                int errorCode = ErrorCode.SUCCESS.getCode();

                try {
                    for (String pkgAddr : probeParams2.getIps()) {
                        NetworkInfo2 networkInfo = new NetworkInfo2(pkgAddr, probeParams2.getPayloadSize(), probeParams2.getCount(), probeParams2.getInterval(), probeParams2.getSendDelay());
                        networkInfo.startDelayDetect();
                        Logger2.info(logTag, "[TransceiverManager.detectDelayAndPkgLossInfo]startDetect " + pkgAddr);
                        targetIps.add(networkInfo);
                    }
                    //开始计时,大循环做检测,最多检测count*1000次
                    int innerTick = 0;
                    while (true) {
                        // Bounded only by count*1000 ticks of about 20 ms. For example, count 5
                        // allows about 100 s. There is no cancel check.
                        int networkFlag = 0;
                        if (innerTick >= (probeParams2.getCount() * 1000)) {
                            break;
                        } else {
                            for (NetworkInfo2 networkInfo : targetIps) {
                                if (networkInfo.isDelayDone()) {
                                    networkFlag += 1;
                                } else {
                                    break;
                                }
                            }
                            if (networkFlag == targetIps.size()) {
                                break;
                            }
                        }
                        innerTick++;
                        SystemClock.sleep(20);
                    }

                    // The callback runs even when the tick bound, rather than completion, ended
                    // the loop.
                    if (callback != null) {
                        Logger2.info(logTag, "[TransceiverManager.detectDelayAndPkgLossInfo] task is done, do callback nomal");
                        callback.evaluateAll(targetIps);
                    } else {
                        Logger2.info(logTag, "[TransceiverManager.detectDelayAndPkgLossInfo] no callback");
                    }

                } catch (Exception e) {
                    errorCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getCode();
                    Logger2.info(logTag, "[TransceiverManager.detectDelayAndPkgLossInfo] enq control listener func:false");
                }
                //结束计时
                long detectFinishedTime = System.currentTimeMillis();
                try {
                    // Cell id and signal strength come from SignalMonitor, which startTaskThread
                    // starts. Any failure only leaves those fields out.
                    String cidInfo = SignalMonitor.getInstance().getStationInfo().get("cid");
                    String dbmInfo = SignalMonitor.getInstance().getStationInfo().get("dbm");
                    optInfo.put("cid", cidInfo);
                    optInfo.put("dbm", dbmInfo);
                    optInfo.put("wifi", "");
                    optInfo.put("lbs", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //获取结果信息
                optInfo.put("detail", "");
                optInfo.put("result", "");
                optInfo.put("event_code", String.valueOf(errorCode));
                optInfo.put("event_total_time", String.valueOf(detectFinishedTime - detectStartedTime));

                Logger2.info(logTag, String.format("[TransceiverManager.detectDelayAndPkgLossInfo]detectResult:%s", optInfo.toString()));
                Reporter.getInstance().report("detect", optInfo);
            }
        });
        delayDetectThread.start();
        return ErrorCode.SUCCESS.getCode();
    }

    public int detectNetBandwidth(ProbeParams probeParams, final NetworkInfoCallback callback) {

        if (context == null) {
            Logger2.error(logTag, "[TransceiverManager.detectNetBandwidthInfo]please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }

        // Uses the caller's object directly, without copying it.
        final ProbeParams probeParams2 = probeParams;

        // Needs exactly one IP. The interval, 1–30000 ms, is how long the bandwidth probe runs.
        if (probeParams2.getIps().size() != 1) {
            Logger2.error(logTag, "[TransceiverManager.detectNetBandwidthInfo]ip list must be 1");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        } else {
            if (probeParams2.getInterval() > 30000 || probeParams2.getInterval() < 1) {
                Logger2.error(logTag, "[TransceiverManager.detectBandwidthInfo]duration must between 1-30000");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            }
        }

        Thread bandwidthDetectThread = new Thread(new Runnable() {
            @Override
            public void run() {

                final HashMap<String, String> optInfo = new HashMap<>();

                // Uses a fresh generated id rather than the host, and leaves the eventId field
                // unchanged.
                final String eventId = IdGenerator.generate();
                optInfo.put("event_id", eventId);
                optInfo.put("event_type", "detect");
                optInfo.put("client_type", "INET4");
                optInfo.put("client_iptype", "4");
                optInfo.put("client_addr", "");
                optInfo.put("network_type", NetworkUtils2.getNetworkType(getAppContext()));
                optInfo.put("size", String.valueOf(probeParams2.getPayloadSize()));
                optInfo.put("count", String.valueOf(probeParams2.getCount()));
                optInfo.put("duration", String.valueOf(probeParams2.getInterval()));
                optInfo.put("method", "http");

                long detectStartedTime = System.currentTimeMillis();
                int errorCode = ErrorCode.SUCCESS.getCode();

                //先生成一个基本的返回值
                JSONObject callbackResult = new JSONObject();
                JSONObject callbackData = new JSONObject();
                try {
                    callbackResult.put("result", true);
                    callbackResult.put("message", "OK");
                    callbackData.put("bandwidth", 0.0);
                    callbackResult.put("data", callbackData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.error(logTag, "[TransceiverManager.detectBandwidthInfo]generate callbackResult error:" + e.toString());
                }
                try {
                    NetworkInfo2 networkInfo = new NetworkInfo2(probeParams2.getIps().get(0), probeParams2.getPayloadSize(), probeParams2.getCount(), probeParams2.getInterval(), probeParams2.getSendDelay());
                    Logger2.info(logTag, String.format("[TransceiverManager.detectBandwidthInfo]start bandwidth detect %s", networkInfo.getHost()));
                    networkInfo.startBandwidthDetect();
                    // Example: an interval of 5000 sleeps 5050 ms before stopping, then waits 50
                    // ms more before reading the average.
                    SystemClock.sleep(probeParams2.getInterval() + 50);
                    networkInfo.stopBandwidthDetect();
                    SystemClock.sleep(50);
                    //结束探测
                    Logger2.info(logTag, String.format("[TransceiverManager.detectBandwidthInfo]start get result of bandwidth detect %s", networkInfo.getHost()));
                    callbackData.put("bandwidth", networkInfo.getAvgBandwidth());
                    optInfo.put("detail", String.valueOf(networkInfo.getAvgBandwidth()));
                    optInfo.put("result", String.valueOf(networkInfo.getAvgBandwidth()));
                } catch (Exception e) {
                    // The callback still fires, with result false and the exception text as the
                    // message.
                    errorCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getCode();
                    Logger2.info(logTag, "[TransceiverManager.detectBandwidthInfo]detect bandwidth error:" + e.toString());
                    try {
                        callbackResult.put("result", false);
                        callbackResult.put("message", "detect error:" + e.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // The callback is delivered before the report is sent.
                if (callback != null) {
                    callback.evaluateHost(callbackResult.toString());
                } else {
                    Logger2.info(logTag, "[TransceiverManager.detectBandwidthInfo]networkInfoCallback is null," + "ip:" + probeParams2.getIps().toString());
                }
                //结束计时
                long detectFinishedTime = System.currentTimeMillis();

                //上报
                optInfo.put("event_code", String.valueOf(errorCode));
                optInfo.put("event_total_time", String.valueOf(detectFinishedTime - detectStartedTime));
                Reporter.getInstance().report("detect", optInfo);
            }
        });

        bandwidthDetectThread.start();

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * 获取应用Context
     * @return context
     */
    public Context getAppContext() {
        return context;
    }

    //向Bugly共享配置写入sdk版本
    private void writeBuglySharedInfo() {
        // Needs init to have set the context, and returns quietly otherwise.
        if (getAppContext() == null) {
            Logger2.info(logTag, "please init first");
            return;
        }

        Thread buglyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A private, named preferences file receives the SDK version under a fixed
                    // key. apply writes asynchronously, and the background thread keeps any
                    // failure off the caller's thread.
                    SharedPreferences preferences = getAppContext().getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
                    SharedPreferences.Editor infoEditor = preferences.edit();
                    infoEditor.putString("YOUR_BUGLY_APP_ID", "1.3.0");
                    infoEditor.apply();
                    Logger2.info(logTag, "write bugly shared info ok");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error(logTag, "write bugly shared info err");
                }
            }
        }, "transceiverBuglyShared");
        buglyThread.start();
    }
}
