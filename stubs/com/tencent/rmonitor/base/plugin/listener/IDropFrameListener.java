// Stand-in for the RMonitor SDK's IDropFrameListener: told of each drop-frame record before it is saved.
package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

public interface IDropFrameListener {
    void onRecordData(DropFrameResultMeta meta);
}
