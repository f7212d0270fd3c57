/*
 * Asks the local task executor for operator and attribution details of an IP address, then passes
 * a cleaned answer to the caller's ValueParser. A non-empty input is first resolved to its numeric
 * text form. It is then wrapped as a queryIpOperatorAndAttribution command whose param carries
 * cmdId and cip. The inner ValueParser unwraps the nested reply, marks success with code 0, drops
 * the ip field and forwards the result. Resolution failures and reply parsing failures reach the
 * caller as JSON with code -1.
 */
package net.alletec;

import java.net.InetAddress;

import app.build.ValueParser;
import app.talravan.CommandMessage;
import app.util.IdGenerator;
import app.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class IpInfoQuery {
    public IpInfoQuery() {}

    public void query(String ip, ValueParser callback) {
        try {
            // An empty ip skips resolution and is sent as an empty cip.
            String cip = "";
            if (!ip.equals("")) {
                try {
                    cip = InetAddress.getByName(ip).getHostAddress();
                } catch (Exception e) {
                    Logger2.info("ENQSDK", String.format("[IpInfoQuery.queryIpOperatorAndAttribution] parse ip error:%s", e.toString()));
                    JSONObject newResult = new JSONObject();
                    newResult.put("message", "parse ip error");
                    newResult.put("code", -1);
                    callback.parse(newResult.toString());
                    // Returning after the error callback means no task is queued for an address
                    // that could not be resolved.
                    return;
                }
            }

            String taskUuid = IdGenerator.generate();
            LocalTaskExecutor localTaskExecutor = new LocalTaskExecutor();
            JSONObject task = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("cmdId", "0x01");
            param.put("cip", cip);
            task.put("type", "queryIpOperatorAndAttribution");
            task.put("cmd", "queryIpOperatorAndAttribution");
            task.put("name", "queryIpOperatorAndAttribution");
            task.put("param", param);

            CommandMessage commandMessage = new CommandMessage();
            // If the command does not parse, the method returns here without calling callback.
            if (commandMessage.parseJson(task) == false) {
                return;
            }

            // errorCode is not passed to callback; it only appears in the log line below.
            int errorCode = localTaskExecutor.enqueue(commandMessage, taskUuid, new ValueParser() {
                @Override
                public int parse(String value) {
                    try {
                        JSONObject dataJson = new JSONObject(value);
                        // 拿到data下的result的json对象
                        String data = dataJson.getJSONObject("localTaskApi").getString("data");
                        // The reply is nested text: localTaskApi.data is a JSON string whose
                        // result field is itself a JSON string, so each level is parsed
                        // separately.
                        JSONObject newResult = new JSONObject(data);
                        String resultJson = newResult.getString("result");
                        JSONObject newResult2 = new JSONObject(resultJson);
                        // Only a message of exactly "success" adds code 0; any other message
                        // leaves code as the result already has it, and a missing message throws
                        // into the catch below.
                        if (newResult2.getString("message").equals("success")) {
                            newResult2.put("code", 0);
                        }

                        // The ip field is removed before the result goes to the caller.
                        if (newResult2.has("ip")) {
                            newResult2.remove("ip");
                        }
                        callback.parse(newResult2.toString());
                    } catch (JSONException e) {
                        // On any JSON error, including a missing field, the error is logged
                        // and the callback gets code -1.
                        Logger2.error("ENQSDK", String.format("[IpInfoQuery.queryIpOperatorAndAttribution] callback error:%s", e.toString()));
                        JSONObject errorResult = new JSONObject();
                        try {
                            errorResult.put("message", "parse result error");
                            errorResult.put("code", -1);
                        } catch (JSONException ignored) {
                        }
                        callback.parse(errorResult.toString());
                    }
                    // Returns 0 on both the success path and the error path.
                    return 0;
                }
            });

            Logger2.info("ENQSDK", String.format("[IpInfoQuery.queryIpOperatorAndAttribution] ip:%s, errorCode:%s, params:%s", cip, errorCode, task.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.error("ENQSDK", String.format("[IpInfoQuery.queryIpOperatorAndAttribution] ip:%s, error:%s", ip, e.toString()));
        }
    }

}
