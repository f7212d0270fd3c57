/*
 * Runs a network probe against one host and records the outcome in reportParams, errorCode and
 * taskStatus inherited from BaseTask. checkParamValid must run before executeTask, because it
 * validates requestParams and copies protocol, host, port, count, content, ipMode and
 * sensitiveInfo into the fields that executeTask reads. executeTask checks that the task type is
 * enabled and the host whitelisted, resolves the host and picks the first IPv4 and IPv6 address.
 * It then sends count TCP or UDP probes to one of them and turns the returned timings into packet
 * counts, totals and averages. In "all" mode, a host with both address families gets a second
 * DetectTask queued with v4v6 set to "v6", so each family is reported by its own task.
 */
package net.alletec.task;

import app.build.Transceiver;
import app.enq.task.BaseTask;
import app.result.ErrorCode;
import app.result.TaskStatus;
import app.util.CellInfoCollector;
import app.util.IdGenerator;
import app.util.Logger2;
import app.util.NetworkUtils2;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DetectTask extends BaseTask {
    /**
     * Set once this object has queued its IPv6 companion task, so a later executeTask call on the
     * same object does not queue another one.
     */
    public boolean hasV6Task = false;
    /**
     * These fields stay empty or zero until checkParamValid fills them from requestParams.
     */
    public String protocol = "";
    public String host = "";
    public String content = "";
    public String ipMode = "";
    public String sensitiveInfo = "";

    public int port = 0;
    public int count = 0;

    public DetectTask(String name, long taskid, String confKey, HashMap<String, String> requestParams, String scene) {
        this.name = name;
        this.scene = scene;
        this.taskId = taskid;
        this.reportKey = confKey;
        // putAll copies the caller's entries into a fresh map, so the defaults that
        // checkParamValid puts back affect only this task's map.
        this.requestParams = new HashMap<>();
        this.requestParams.putAll(requestParams);
        // Every report key is seeded with an empty string, so each one is present even when
        // executeTask returns before measuring anything.
        this.reportParams = new HashMap<>();
        this.reportParams.put("taskScene", scene);
        this.reportParams.put("taskid", String.valueOf(taskid));
        // A fresh event id is made per task, including the IPv6 companion task, which keeps the
        // same taskid.
        this.reportParams.put("event_id", IdGenerator.generateId());
        this.reportParams.put("event_type", name);
        this.reportParams.put("client_type", "");
        this.reportParams.put("client_iptype", "");
        this.reportParams.put("client_addr", "");
        this.reportParams.put("server_addr", "");
        this.reportParams.put("local_dns", "");
        this.reportParams.put("domain", "");
        this.reportParams.put("protocol", "");
        this.reportParams.put("port", "");
        this.reportParams.put("network_type", "");
        this.reportParams.put("send_pkg", "");
        this.reportParams.put("rece_pkg", "");
        this.reportParams.put("send_pkg_total_time", "");
        this.reportParams.put("rece_pkg_total_time", "");
        this.reportParams.put("send_pkg_avg_time", "");
        this.reportParams.put("rece_pkg_avg_time", "");
        this.reportParams.put("dns_resolve_time", "");
        this.reportParams.put("connect_time", "");

        this.reportParams.put("event_code", "");
        this.reportParams.put("event_total_time", "");
    }

    @Override
    public boolean checkParamValid() {
        if (this.requestParams == null) {
            return false;
        }

        if (!(this.requestParams.containsKey("type"))) {
            return false;
        }

        // Only the length is checked. Any three-character method passes, but executeTask probes
        // only for "TCP" or "UDP" in any case, so a method such as "ABC" ends with an empty result
        // and ERROR_NETSTACK_UNSUPPORT.
        if (!this.requestParams.containsKey("method") || this.requestParams.get("method") == null || this.requestParams.get("method").length() != 3) {
            return false;
        }

        this.protocol = this.requestParams.get("method");

        if (!this.requestParams.containsKey("host") || this.requestParams.get("host") == null || this.requestParams.get("host").length() < 1) {
            return false;
        }

        this.host = this.requestParams.get("host");

        try {
            // A missing port gives get() null, and Integer.parseInt(null) throws
            // NumberFormatException, which the catch turns into false.
            int p = Integer.parseInt(this.requestParams.get("port"));

            if (p > 65535 || p < 1) {
                return false;
            }
            this.port = p;
        } catch (Exception exp) {
            exp.printStackTrace();
            return false;
        }

        // Collects the names of defaulted parameters with no separator, so defaulting both gives
        // "count:3content:boce".
        StringBuilder fixParams = new StringBuilder();

        try {
            // Values outside 1..100 and non-numbers all become 3. For example, "0", "150" and
            // "abc" each give count 3 and add "count:3" to fixedParam.
            int countTemp = Integer.parseInt(this.requestParams.get("count"));
            if (countTemp > 100 || countTemp < 1) {
                this.requestParams.put("count", String.valueOf(3));
                this.count = 3;
                fixParams.append("count:3");
            } else {
                this.count = countTemp;
            }
        } catch (Exception exp) {
            this.requestParams.put("count", String.valueOf(3));
            this.count = 3;
            fixParams.append("count:3");
        }

        this.content = this.requestParams.get("content");

        // The field was read before this check, so a missing, empty or over-128-character content
        // is overwritten here with "boce".
        if (!this.requestParams.containsKey("content") || this.requestParams.get("content") == null || this.requestParams.get("content").length() > 128 || this.requestParams.get("content").length() < 1) {
            this.requestParams.put("content", "boce");
            this.content = "boce";
            fixParams.append("content:boce");
        }

        this.ipMode = this.requestParams.get("v4v6");

        // Only presence is checked. A value other than all, v6 or v4 (case-insensitive) matches no
        // mode branch in executeTask, so no probe is sent.
        if (!this.requestParams.containsKey("v4v6") || this.requestParams.get("v4v6") == null) {
            this.requestParams.put("v4v6", "all");
            this.ipMode = "all";
        }

        // Holds a comma-separated list of keys passed to CellInfoCollector, empty when absent.
        this.sensitiveInfo = this.requestParams.get("sensitiveInfo");

        if (!this.requestParams.containsKey("sensitiveInfo") || this.requestParams.get("sensitiveInfo") == null) {
            this.requestParams.put("sensitiveInfo", "");
            this.sensitiveInfo = "";
        }

        // fixedParam is an empty string when nothing was defaulted.
        this.reportParams.put("fixedParam", fixParams.toString());

        return true;
    }

    @Override
    public void executeTask() {
        // startTime is shared by dns_resolve_time and event_total_time. The resolve time therefore
        // also includes the cell-info collection and the config checks that run before the lookup.
        long startTime = System.currentTimeMillis();

        Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, this.requestParams.toString(), startTime));
        try {
            this.reportParams.put("domain", this.requestParams.get("host"));
            this.reportParams.put("protocol", this.requestParams.get("method"));
            this.reportParams.put("port", this.requestParams.get("port"));
            this.reportParams.put("network_type", Transceiver.getInstance().networkType);
            this.reportParams.put("client_type", Transceiver.getInstance().deviceId);

            // An empty sensitiveInfo splits into one empty key, not an empty array.
            String[] sensitiveInfoKey = this.sensitiveInfo.split(",");
            HashMap<String, String> cellInfoMap = CellInfoCollector.collectInfo(sensitiveInfoKey);

            // Merged after the seeded keys, so a collected key with the same name replaces the
            // seeded value.
            this.reportParams.putAll(cellInfoMap);

            // These checks run after the request and cell fields are filled, so a disabled or
            // non-whitelisted task still reports domain, port, network_type and cell info.
            if (!Transceiver.getInstance().getControlConfig().getTaskFuncs().contains(this.reportKey)) {
                Logger2.error("ENQSDK", String.format("forbidden task type %s", this.name));
                this.taskStatus = TaskStatus.FAILED.getCode();
                this.errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
                return;
            }

            if (!Transceiver.getInstance().getHostConfig().matchesWhitelist(this.host)) {
                Logger2.error("ENQSDK", String.format("Taskid=%d Failed: checkDetectValidByWhiteList false", taskId));
                this.taskStatus = TaskStatus.FAILED.getCode();
                this.errorCode = ErrorCode.ERROR_IP_NOT_IN_WHITELIST.getCode();
                return;
            }

            ArrayList<String> remoteAddrList = NetworkUtils2.resolveAllAddresses(this.host);
            this.reportParams.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - startTime));

            String v4Addr = null;
            String v6Addr = null;

            // Keeps the first IPv6 and first IPv4 address in list order. An empty list leaves both
            // null, no probe runs, and the task ends with ERROR_NETSTACK_UNSUPPORT.
            for (int i = 0; i < remoteAddrList.size(); ++i) {
                if (InetAddress.getByName(remoteAddrList.get(i)) instanceof Inet6Address) {
                    if (v6Addr == null) v6Addr = remoteAddrList.get(i);
                } else if (InetAddress.getByName(remoteAddrList.get(i)) instanceof Inet4Address) {
                    if (v4Addr == null) v4Addr = remoteAddrList.get(i);
                }
            }


            ArrayList<String> pingResult = new ArrayList<>();

            // In "all" mode, IPv4 is probed whenever present, and its result stays this task's
            // result even when an IPv6 task is queued below.
            if (this.ipMode.compareToIgnoreCase("all") == 0) {
                if (v4Addr != null) {
                    this.reportParams.put("client_addr", Transceiver.getInstance().tempValue);
                    this.reportParams.put("server_addr", v4Addr);
                    this.reportParams.put("local_dns", Transceiver.getInstance().pendingHost);
                    this.reportParams.put("client_iptype", "4");

                    if (this.protocol.compareToIgnoreCase("UDP") == 0) {
                        pingResult = NetworkUtils2.udpPingReport(v4Addr, this.port, this.count, this.content);
                    } else if (this.protocol.compareToIgnoreCase("TCP") == 0) {
                        pingResult = NetworkUtils2.tcpPing(v4Addr, this.port, this.count, this.content);
                    }
                }


                if (v6Addr != null && !this.hasV6Task) {
                    // The IPv6 address is probed here only when no IPv4 address exists. Otherwise
                    // the IPv6 address is left to the queued task.
                    if (v4Addr == null) {
                        this.reportParams.put("client_addr", Transceiver.getInstance().cloudConfig);
                        this.reportParams.put("server_addr", v6Addr);
                        this.reportParams.put("local_dns", Transceiver.getInstance().extraInfo);
                        this.reportParams.put("client_iptype", "6");

                        // If deviceId contains no "6", pingResult stays empty, and the task ends
                        // DONE with ERROR_NETSTACK_UNSUPPORT while the address fields are already
                        // filled.
                        if (Transceiver.getInstance().deviceId.contains("6")) {
                            if (this.protocol.compareToIgnoreCase("UDP") == 0) {
                                pingResult = NetworkUtils2.udpPingReport(v6Addr, this.port, this.count, this.content);
                            } else if (this.protocol.compareToIgnoreCase("TCP") == 0) {
                                pingResult = NetworkUtils2.tcpPing(v6Addr, this.port, this.count, this.content);
                            }
                        }
                    } else {
                        // The host also has an IPv6 address: queue a separate v6-only task for it
                        HashMap<String, String> requestParamsNew = new HashMap<>(this.requestParams);
                        requestParamsNew.put("v4v6", "v6");

                        // The copied parameters are already normalized. The new task's reportKey
                        // is "boce", while name, taskId and scene are kept. Because its v4v6 is
                        // "v6", it takes the v6 branch and never reaches this queueing code.
                        Transceiver.getInstance().addTask(-1, new DetectTask(this.name, this.taskId, "boce", requestParamsNew, this.scene));
                        Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Host %s has v6 ip,so auto add a new task ipv4=%s,ipv6=%s,v4v6=%s", taskId, this.host, v4Addr, v6Addr, this.ipMode));

                        this.hasV6Task = true;
                    }
                }

            } else if (this.ipMode.compareToIgnoreCase("v6") == 0) {
                // Same IPv6 handling as the IPv6-only case of "all" mode, including the deviceId
                // condition.
                if (v6Addr != null) {
                    this.reportParams.put("client_addr", Transceiver.getInstance().cloudConfig);
                    this.reportParams.put("server_addr", v6Addr);
                    this.reportParams.put("local_dns", Transceiver.getInstance().extraInfo);
                    this.reportParams.put("client_iptype", "6");

                    if (Transceiver.getInstance().deviceId.contains("6")) {
                        if (this.protocol.compareToIgnoreCase("UDP") == 0) {
                            pingResult = NetworkUtils2.udpPingReport(v6Addr, this.port, this.count, this.content);
                        } else if (this.protocol.compareToIgnoreCase("TCP") == 0) {
                            pingResult = NetworkUtils2.tcpPing(v6Addr, this.port, this.count, this.content);
                        }
                    }
                }
            } else if (this.ipMode.compareToIgnoreCase("v4") == 0) {
                if (v4Addr != null) {
                    this.reportParams.put("client_addr", Transceiver.getInstance().tempValue);
                    this.reportParams.put("server_addr", v4Addr);
                    this.reportParams.put("local_dns", Transceiver.getInstance().pendingHost);
                    this.reportParams.put("client_iptype", "4");

                    if (this.protocol.compareToIgnoreCase("UDP") == 0) {
                        pingResult = NetworkUtils2.udpPingReport(v4Addr, this.port, this.count, this.content);
                    } else if (this.protocol.compareToIgnoreCase("TCP") == 0) {
                        pingResult = NetworkUtils2.tcpPing(v4Addr, this.port, this.count, this.content);
                    }
                }

            }

            // Entry 0 is the connect time; the remaining entries are "send;recv" timing pairs
            if (pingResult.size() >= 1) {
                // A result with a single entry sets only connect_time and leaves every packet
                // field empty.
                this.reportParams.put("connect_time", String.valueOf(pingResult.get(0)));

                if (pingResult.size() > 1) {
                    int send_pings = 0;
                    int recv_pings = 0;
                    float send_times_total = 0.0f;
                    float recv_times_total = 0.0f;

                    // Every entry counts as sent, but times are summed only for entries whose recv
                    // part is not "-1". For example, "10;12", "11;-1" and "9;14" give send_pkg 3,
                    // rece_pkg 2, send total 19, recv total 26, send avg 9.5 and recv avg
                    // 13.0.
                    for (int i = 1; i < pingResult.size(); ++i) {
                        String sendTime = pingResult.get(i).split(";")[0];
                        String recvTime = pingResult.get(i).split(";")[1];

                        send_pings++;

                        if (recvTime.compareToIgnoreCase("-1") != 0) {
                            send_times_total += Float.parseFloat(sendTime);
                            recv_times_total += Float.parseFloat(recvTime);
                            recv_pings++;
                        }
                    }

                    // The totals are floats, so a total of 19 is written as "19.0".
                    this.reportParams.put("send_pkg", String.valueOf(send_pings));
                    this.reportParams.put("rece_pkg", String.valueOf(recv_pings));
                    this.reportParams.put("send_pkg_total_time", String.valueOf(send_times_total));
                    this.reportParams.put("rece_pkg_total_time", String.valueOf(recv_times_total));
                    // Both averages divide by the received count. When nothing came back, each is
                    // written as "0" instead of dividing by zero.
                    if (recv_pings > 0) {
                        this.reportParams.put("send_pkg_avg_time", String.valueOf(send_times_total / recv_pings));
                    } else {
                        this.reportParams.put("send_pkg_avg_time", "0");
                    }
                    if (recv_pings > 0) {
                        this.reportParams.put("rece_pkg_avg_time", String.valueOf(recv_times_total / recv_pings));
                    } else {
                        this.reportParams.put("rece_pkg_avg_time", "0");
                    }
                }
                // SUCCESS needs only a non-empty result. Every entry receiving "-1" still gives
                // SUCCESS, with rece_pkg 0.
                this.errorCode = ErrorCode.SUCCESS.getCode();
            } else {
                this.errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getCode();
            }

            // DONE covers both the success and the unsupported outcome. Only the early returns and
            // exceptions give FAILED.
            this.taskStatus = TaskStatus.DONE.getCode();
        } catch (Exception exp) {
            // Any exception, such as a failed InetAddress.getByName lookup or a timing that cannot
            // be parsed, ends the task as FAILED with the unknown-failure code.
            this.taskStatus = TaskStatus.FAILED.getCode();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId, exp.toString()));
        } finally {
            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End!", taskId));
            // Written in finally, so the early returns for a disabled task or a non-whitelisted
            // host also record their error code and total time.
            this.reportParams.put("event_code", String.valueOf(this.errorCode));
            long endTime = System.currentTimeMillis();
            this.reportParams.put("event_total_time", String.valueOf(endTime - startTime));
        }
    }
}
