// Stand-in for the Bugly SDK's ReportDataBuilder (com.tencent.bugly.common.reporter.builder): the
// client identity string of a user meta (app id, user id, device id).
package com.tencent.bugly.common.reporter.builder;

import com.tencent.rmonitor.base.meta.UserMeta;

public final class ReportDataBuilder {
    private ReportDataBuilder() {
    }

    public static String getClientIdentify(UserMeta meta) {
        if (meta == null) return "";
        return meta.appId + "_" + meta.uin + "_" + meta.deviceId;
    }
}
