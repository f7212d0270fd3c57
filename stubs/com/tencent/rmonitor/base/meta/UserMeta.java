// Stand-in for the RMonitor SDK's UserMeta (com.tencent.rmonitor.base.meta): who the reports are for.
package com.tencent.rmonitor.base.meta;

public class UserMeta {
    public String appId = "";
    public String uin = "";
    public String deviceId = "";
}
