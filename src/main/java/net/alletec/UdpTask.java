/*
 * Runs the local udp probe. enqueue checks the parameters with validateParams, which copies them
 * into this object's fields, then hands execute to the cached pool, so execute reads whatever the
 * last validation stored. execute gets round-trip times from NetworkUtils2.udpPing and folds them
 * into min, max, average and loss figures. It sends the result JSON to the callback when one is
 * given and always files a report. A failed probe still answers and reports, with
 * ERROR_TASK_FAIL_UNKNOWN and the exception text as msg.
 */
package net.alletec;

import app.build.Transceiver;
import app.build.ValueParser;
import app.report.Reporter;
import app.result.ErrorCode;
import app.talravan.CommandMessage;
import app.util.Logger2;
import app.util.NetworkUtils2;
import app.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Local command "udp": sends count datagrams to host:port (one fresh socket each, as
 * NetworkUtils2.udpPing does) and answers like the ping command, {"localTaskApi":{code, msg, param,
 * data, cmd}} to the callback and a "localTaskApi" report. data holds ip, port, raw_info (the
 * round trips in ms, -1 for a loss, space separated), min/max/avg_rtt, pkg_loss_rate, send_pkg
 * and rece_pkg.
 */
public class UdpTask implements LocalTaskApi {
    public String host = "";
    public int port = 0;
    public int count = 3;
    public int timeout = 1000;
    public String content = "udp";

    @Override
    public int enqueue(final CommandMessage task, final String taskUuid, final ValueParser callback) {
        // Validation runs on the caller's thread, so a bad parameter is returned at once and
        // nothing is scheduled.
        int validParamCode = validateParams(task.param);
        if (validParamCode != ErrorCode.SUCCESS.getCode()) {
            return validParamCode;
        }
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                execute(task, taskUuid, callback);
            }
        });
        // SUCCESS here only means the probe was queued; its outcome arrives later through the
        // callback and the report.
        return ErrorCode.SUCCESS.getCode();
    }

    /** host (4+ characters) and port 1..65535 are required; count 1..200 (default 3), timeout 11..2999 ms. */
    @Override
    public int validateParams(HashMap<String, String> params) {
        if (Transceiver.getInstance().getAppContext() == null) {
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }
        // A null params map is rejected here, before any other get; a host of fewer than four
        // characters fails the same way.
        if (params == null || params.get("host") == null || params.get("host").length() < 4) {
            Logger2.error("ENQSDK", "invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        try {
            host = params.get("host");
            // port has no default: a missing port reaches Integer.parseInt as null, which throws
            // NumberFormatException and is answered as ERROR_PARAM_TASK_INVALID.
            port = Integer.parseInt(params.get("port"));
            // count and timeout keep their current field values when absent; a present but
            // non-numeric value fails like a bad port.
            count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : count;
            timeout = params.containsKey("timeout") ? Integer.parseInt(params.get("timeout")) : timeout;
        } catch (Exception e) {
            Logger2.error("ENQSDK", "invalid udp params");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        // Example: count 0 or timeout 3000 returns ERROR_PARAM_TASK_INVALID, while count 200 and
        // timeout 2999 pass.
        if (port < 1 || port > 65535 || count < 1 || count > 200 || timeout <= 10 || timeout >= 3000) {
            Logger2.error("ENQSDK", "udp params out of range");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        // An empty or missing content leaves the previous payload, which is "udp" unless an
        // earlier request set another.
        if (params.get("content") != null && params.get("content").length() > 0) {
            content = params.get("content");
        }
        return ErrorCode.SUCCESS.getCode();
    }

    private void execute(CommandMessage task, String taskUuid, ValueParser callback) {
        long t1 = System.currentTimeMillis();
        int resultCode = ErrorCode.SUCCESS.getCode();
        String msg = "";
        JSONObject data = new JSONObject();
        try {
            Transceiver.getInstance().refreshNetworkInfo();
            ArrayList<String> rtts = NetworkUtils2.udpPing(host, port, count, content, timeout);
            int received = 0;
            // Only non-negative samples count toward min, max and total. min starts at 0, so the
            // first received sample seeds it; otherwise the 0 would win every Math.min.
            long min = 0, max = 0, total = 0;
            for (String rtt : rtts) {
                // A non-numeric entry throws here and turns the whole run into the failure answer.
                long value = Long.parseLong(rtt);
                if (value >= 0) {
                    min = received == 0 ? value : Math.min(min, value);
                    max = Math.max(max, value);
                    total += value;
                    received++;
                }
            }
            data.put("ip", host);
            data.put("port", String.valueOf(port));
            data.put("raw_info", String.join(" ", rtts));
            data.put("min_rtt", String.valueOf(min));
            data.put("max_rtt", String.valueOf(max));
            // With nothing received the average is 0, instead of the NaN that a float 0/0 would
            // give.
            data.put("avg_rtt", String.valueOf(received == 0 ? 0f : (float) total / received));
            // Loss is taken against the requested count, not the number of entries returned.
            // Example: rtts "12 -1 8" for count 3 gives received 2, min 8, max 12, avg 10.0 and a
            // loss of 100/3, about 33.33.
            data.put("pkg_loss_rate", String.valueOf((float) (count - received) * 100 / count));
            data.put("send_pkg", String.valueOf(count));
            data.put("rece_pkg", String.valueOf(received));
        } catch (Exception e) {
            // data keeps whatever was put before the exception, and is sent that way.
            resultCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            msg = e.toString();
        }
        try {
            JSONObject localTaskApiJson = new JSONObject();
            localTaskApiJson.put("code", resultCode);
            localTaskApiJson.put("msg", msg);
            localTaskApiJson.put("param", CommandMessage.toJson(task));
            localTaskApiJson.put("data", data);
            localTaskApiJson.put("cmd", task.cmd);
            // Without a callback the result is only reported. A failure while building or
            // delivering the answer is logged, and the report below still goes out.
            if (callback != null) {
                callback.parse(new JSONObject().put("localTaskApi", localTaskApiJson).toString());
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", "udp callback failed:" + e);
        }
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("type", task.type);
        item.put("cmd", task.cmd);
        item.put("name", task.name);
        item.put("param", CommandMessage.toJson(task));
        item.put("taskUuid", taskUuid);
        item.put("invokeCode", "");
        item.put("executeCode", String.valueOf(resultCode));
        // executeTime covers both the probe and the callback.
        item.put("executeTime", String.valueOf(System.currentTimeMillis() - t1));
        item.put("executeResult", data.toString());
        Reporter.getInstance().report("localTaskApi", item);
    }
}
