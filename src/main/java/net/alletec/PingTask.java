/*
 * Pings a host through NativeManager and reports round-trip statistics. enqueue checks the task's
 * parameters into the outer fields, then queues a PingWorker, which snapshots those fields and
 * resolves the host on a helper thread. The worker passes the address and settings to the native
 * call and turns its semicolon-separated reply into min, max and average RTT plus a loss rate. On
 * every path the worker's finally block builds a localTaskApi JSON for the callback and reports
 * the run to Reporter.
 */
package net.alletec;

import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;

import app.build.Transceiver;
import app.build.ValueParser;
import app.talravan.CommandMessage;
import app.report.Reporter;
import app.result.ErrorCode;
import app.util.Logger2;
import app.util.ThreadPoolManager;

import java.net.InetAddress;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Validates ping parameters into this instance's fields, then runs a PingWorker on the cached
 * pool. The worker copies host, count, packetSize, timeout and interval from this instance when it
 * is created.
 */
public class PingTask implements LocalTaskApi {
    public PingTask() {
    }

    /**
     * These fields are overwritten by each successful validateParams and read by PingWorker when
     * it is constructed, so later calls do not change a worker already created.
     */
    public String host = "";
    public int count = 3;
    public int packetSize = 32;
    /**
     * timeout and interval keep their current value when the parameter is missing, non-numeric or
     * out of range, so a value set by an earlier call on the same instance carries over.
     */
    public int timeout = 1000;
    public int interval = 10;

    @Override
    public int enqueue(CommandMessage task, String taskUuid, ValueParser callback) {
        // A failed check returns its code at once and no worker runs.
        int validParamCode = validateParams(task.param);
        if (validParamCode != ErrorCode.SUCCESS.getCode()) {
            return validParamCode;
        }

        PingWorker pingRunnable = new PingWorker(task, taskUuid, callback);
        // enqueue returns SUCCESS as soon as the worker is queued; ping results arrive only
        // through callback.
        ThreadPoolManager.getInstance().executeCached(pingRunnable);
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int validateParams(HashMap<String, String> params) {
        // Transceiver must have an app context before any ping is accepted.
        if (Transceiver.getInstance().getAppContext() == null) {
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }
        if (params == null) {
            Logger2.error("ENQSDK", "extraData is null");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }

        // Hosts shorter than four characters are rejected; the string is stored unresolved until
        // the worker runs.
        if (params.get("host") == null || params.get("host").length() < 4) {
            Logger2.error("ENQSDK", "invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        } else {
            host = params.get("host");
        }

        try {
            if (!params.containsKey("count")) {
                // A missing count defaults to 1 and is written back into the caller's map.
                params.put("count", "1");
            }
            int count = Integer.parseInt(params.get("count"));
            // The accepted range is 1 to 200; "0", "201" or non-numeric text fail with
            // ERROR_PARAM_TASK_INVALID.
            if (count > 200 || count < 1) {
                Logger2.error("ENQSDK", "invalid count");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            }
            this.count = count;
        } catch (Exception e) {
            Logger2.error("ENQSDK", "invalid count");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }

        try {
            if (!params.containsKey("size")) {
                // A missing size defaults to 16 and is written back; the accepted range is 16 to
                // 1472, the length of the byte buffer built later.
                params.put("size", String.valueOf(16));
            }
            int size = Integer.parseInt(params.get("size"));
            if (size > 1472 || size < 16) {
                Logger2.error("ENQSDK", "invalid size");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            }
            this.packetSize = size;
        } catch (Exception e) {
            Logger2.error("ENQSDK", "invalid size");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }

        try {
            // parseInt(null) throws NumberFormatException, so an absent timeout lands in the
            // catch; only 2 to 999 is accepted, and a value such as 1000 or 0 is ignored without
            // an error.
            int t1 = Integer.parseInt(params.get("timeout"));
            if (t1 < 1000 && t1 > 1) {
                this.timeout = t1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Same pattern as timeout, accepting 2 to 1499.
            int t1 = Integer.parseInt(params.get("interval"));
            if (t1 < 1500 && t1 > 1) {
                this.interval = t1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.SUCCESS.getCode();
    }


    /**
     * Results build up in resultCode, taskExecuteErrorMsg and data, and are published from the
     * finally block of run.
     */
    public class PingWorker implements Runnable {
        public CommandMessage task;
        public String taskUuid;
        /**
         * Written by the resolver thread in run and read after the two-second wait; it stays null
         * when lookup fails.
         */
        public InetAddress resolvedAddress;
        private final String host = PingTask.this.host;
        private final int count = PingTask.this.count;
        private final int packetSize = PingTask.this.packetSize;
        private final int timeout = PingTask.this.timeout;
        private final int interval = PingTask.this.interval;
        public ValueParser callback;

        /**
         * Starts as SUCCESS and is replaced by a specific error code on each failure path.
         */
        public int resultCode = ErrorCode.SUCCESS.getCode();

        public PingWorker(CommandMessage task, String taskUuid, ValueParser callback) {
            this.task = task;
            this.taskUuid = taskUuid;
            this.callback = callback;
        }

        @Override
        public void run() {
            JSONObject result = new JSONObject();
            JSONObject localTaskApiJson = new JSONObject();
            JSONObject data = new JSONObject();
            // Start time used for executeTime in the report.
            long t1 = System.currentTimeMillis();
            String taskExecuteErrorMsg = "";

            try {
                Transceiver.getInstance().refreshNetworkInfo();
                // 等待 2s 让域名解析完成，否则按解析失败处理
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            resolvedAddress = InetAddress.getByName(host);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();

                // The wait is fixed, so every run spends two seconds here even when lookup
                // finishes sooner.
                Thread.sleep(2000);

                // A lookup that is still running and one that failed both end as
                // ERROR_DATA_DNS_PARSE; the return still passes through finally, so the callback
                // gets the error with empty data.
                if (thread.isAlive() || resolvedAddress == null) {
                    Logger2.error("ENQSDK", "parse host timeout or failed");
                    resultCode = ErrorCode.ERROR_DATA_DNS_PARSE.getCode();
                    taskExecuteErrorMsg = "detect failed response:null";
                    return;
                }

                // A zero-filled buffer of packetSize bytes is handed to the native call along with
                // count, interval and timeout.
                byte[] packet = new byte[packetSize];
                NativeManager manager = NativeManager.getInstance();
                String response = manager.c(resolvedAddress.getHostAddress(), packet, count, interval, timeout);

                // A null reply maps to ERROR_HTTP_RESP_NULL and, via finally, produces an empty
                // data object.
                if (response == null) {
                    resultCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
                    Logger2.error("ENQSDK", "detect failed response:null");
                    taskExecuteErrorMsg = "detect failed response:null";
                    return;
                }

                String[] list = response.split(";");

                // 计算响应包个数、丢包率，时延等
                int receCount = 0;
                float avgRtt = 0;
                float minRtt = 0;
                float maxRtt = 0;
                float totalRtt = 0;
                for (String a : list) {
                    // Empty entries and "-1.000" are skipped, so they count as lost in the loss
                    // rate; any other non-numeric entry makes parseFloat throw into the catch
                    // below.
                    if (a.length() >= 1 && a.compareToIgnoreCase("-1.000") != 0) {
                        float rtt = Float.parseFloat(a);
                        receCount++;
                        if (minRtt > rtt) {
                            minRtt = rtt;
                        }

                        // minRtt starts at 0, so the check above cannot lower it for positive
                        // values, and this check seeds it with the first counted reply; for
                        // "12.5;-1.000;10.2", min becomes 12.5 and then 10.2, max is 12.5 and
                        // receCount is 2.
                        if (minRtt == 0) {
                            minRtt = rtt;
                        }

                        if (maxRtt < rtt) {
                            maxRtt = rtt;
                        }

                        totalRtt += rtt;
                    }
                }

                if (receCount != 0) {
                    avgRtt = totalRtt / receCount;
                }

                // The percentage keeps its fraction: count 3 with receCount 2 gives 33.333332.
                float pktLossRate = 0;
                // count is at least 1 after validation, so the division always runs.
                if (count != 0) {
                    pktLossRate = (float) (count - receCount) * 100 / count;
                }

                // ip holds the numeric address that was pinged, not the host string that was
                // given.
                data.put("ip", resolvedAddress.getHostAddress());
                data.put("raw_info", response.replaceAll(";", " ").trim()); // 补充 raw_info，把 response 中的分号换成空格
                data.put("min_rtt", String.valueOf(minRtt));
                data.put("max_rtt", String.valueOf(maxRtt));
                data.put("avg_rtt", String.valueOf(avgRtt));
                data.put("pkg_loss_rate", String.valueOf(pktLossRate));
                data.put("send_pkg", String.valueOf(count));
                data.put("rece_pkg", String.valueOf(receCount));
                Logger2.info("ENQSDK", String.format("remote server response:%s", response));
            } catch (Exception e) {
                // Any exception, including a bad RTT entry or a JSON error, is reported as
                // ERROR_TASK_FAIL_UNKNOWN, with its text as msg.
                resultCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
                taskExecuteErrorMsg = e.toString();
                Logger2.error("ENQSDK", String.format("Exceptin:%s\n", e.toString()));
            } finally {
                try {
                    // This block runs on success, on the early returns and after exceptions, so
                    // each run produces one callback and one report; on failure, data is the empty
                    // object.
                    localTaskApiJson.put("code", resultCode);
                    localTaskApiJson.put("msg", taskExecuteErrorMsg);
                    localTaskApiJson.put("param", CommandMessage.toJson(task));
                    localTaskApiJson.put("data", data);
                    localTaskApiJson.put("cmd", task.cmd);
                    result.put("localTaskApi", localTaskApiJson);
                    // A null callback skips only delivery; the report below is still sent.
                    if (callback != null) {
                        callback.parse(result.toString());
                    }

                    // 上报本次 Task 的执行结果
                    long costTime = System.currentTimeMillis() - t1;
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("type", task.type);
                    item.put("cmd", task.cmd);
                    item.put("name", task.name);
                    item.put("param", CommandMessage.toJson(task));
                    item.put("taskUuid", taskUuid);
                    // invokeCode is left empty; executeCode carries resultCode and executeTime the
                    // milliseconds elapsed since t1.
                    item.put("invokeCode", "");
                    item.put("executeCode", String.valueOf(resultCode));
                    item.put("executeTime", String.valueOf(costTime));
                    item.put("executeResult", data.toString());
                    Reporter.getInstance().report("localTaskApi", item);
                } catch (Exception e) {
                    // Failures while building or sending the result are logged and otherwise
                    // dropped.
                    Logger2.error("ENQSDK", String.format("Exceptin:%s", e.toString()));
                    e.printStackTrace();
                }
            }
        }
    }

}
