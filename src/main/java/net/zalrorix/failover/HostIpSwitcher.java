/*
 * Picks which DNS server IP to use and rotates through a short list when errors pile up. A single
 * shared instance holds the config, the IP list, the current index and the error count. setConfig
 * must run before getCurrentIp, because it builds the list. getCurrentIp moves to the next IP once
 * the error count reaches maxErrors, and it returns to the first IP after resetIntervalMs.
 */
package net.zalrorix.failover;

import android.os.SystemClock;
import android.text.TextUtils;

import net.zalrorix.failover.core.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostIpSwitcher {
    public static volatile HostIpSwitcher instance;
    public DnsConfig config;
    public int errorCount = 0;
    public int maxErrors = 3; // 根据需要设置最大错误次数
    public List<String> ips;

    public int ipIndex = 0;
    public long switchTime = 0;
    public long resetIntervalMs = 10 * 60 * 1000; // 10分钟

    public static HostIpSwitcher getInstance() {
        if (instance == null) {
            synchronized (HostIpSwitcher.class) {
                if (instance == null) {
                    instance = new HostIpSwitcher();
                }
            }
        }
        return instance;
    }

    /**
     * Resets only errorCount, so ipIndex and switchTime carry over. The list is the configured IP
     * followed by a fixed fallback, chosen by whether protocol equals "Https" exactly.
     */
    public void setConfig(DnsConfig config) {
        this.config = config;
        this.errorCount = 0;
        if ("Https".equals(this.config.protocol)) {
            this.ips = new ArrayList<>(Arrays.asList(this.config.dnsIp, "119.28.28.99"));
        } else {
            this.ips = new ArrayList<>(Arrays.asList(this.config.dnsIp, "119.28.28.98"));
        }
    }

    public void setErrorCount(int noticeErrorCount) {
        if (noticeErrorCount < 0) {
            throw new IllegalArgumentException("errorCount".concat(" can not less than 0"));
        }
        this.errorCount = noticeErrorCount;
        Logger.log("ErrorInfo mErrorCount: " + errorCount, new Object[0]);
    }

    public int getErrorCount() {
        return errorCount;
    }

    /**
     * Checks the count passed in, not the stored errorCount.
     */
    public boolean reachedMaxErrors(int mErrorCount) {
        return mErrorCount >= this.maxErrors;
    }

    /**
     * Returning to the first IP needs a recorded switchTime. For example, a switch at 1000 ms and
     * a call at 601000 ms gives 600000 ≥ 600000, so the index and the errors reset. Past the last
     * IP, the index wraps to 0 and clears switchTime.
     */
    public String getCurrentIp() {
        // 检查是否需要重置索引到0
        if (this.ipIndex != 0 && this.switchTime > 0 && SystemClock.elapsedRealtime() - this.switchTime >= this.resetIntervalMs) {
            this.ipIndex = 0;
            this.errorCount = 0;
        }

        if (errorCount >= maxErrors) {
            if (this.ipIndex == 0) {
                this.switchTime = SystemClock.elapsedRealtime();
            }
            // 如果当前是最后一个IP，则回到第一个
            if (this.ipIndex >= this.ips.size() - 1) {
                this.ipIndex = 0;
                this.switchTime = 0;
            } else {
                this.ipIndex++;
            }
            this.errorCount =  0;
            Logger.log("IP Changed："+ips.get(ipIndex), new Object[0]);
        }
        String ip = this.ips.get(this.ipIndex);
        // An empty list entry falls back to config.dnsIp.
        return  TextUtils.isEmpty(ip)?this.config.dnsIp:ip;
    }
}
