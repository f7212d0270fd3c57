/*
 * Callback contract for receiving each collected drop-frame result.
 */
package app.monitor.frame;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

public interface DropFrameListener {

    /**
     * 当收集到一次掉帧数据
     *
     * @param meta 收集的掉帧内容
     */
    void onDropFrame(DropFrameResultMeta meta);
}
