package app.monitor.frame;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

/**
 * Saves each drop-frame result through DropFrameTask.save under the plugin name "looper_metric".
 */
public class DropFrameMetricListener implements DropFrameListener {

    @Override
    public void onDropFrame(DropFrameResultMeta meta) {
        DropFrameTask.save("looper_metric", meta);
    }
}
