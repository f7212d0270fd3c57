// Stand-in for the RMonitor SDK's BaseInfo (com.tencent.rmonitor.base.meta): the shared user meta.
package com.tencent.rmonitor.base.meta;

public final class BaseInfo {
    public static final UserMeta userMeta = new UserMeta();

    private BaseInfo() {
    }
}
