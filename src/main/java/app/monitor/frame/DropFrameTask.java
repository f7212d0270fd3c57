/*
 * Checks drop-frame data, then stores valid data or reports bad data, with both paths run on the
 * monitor thread. save calls DropFrameChecker.checkMeta. On VALID, it queues a DropFrameTask whose
 * run adds user custom data, notifies the registered listeners and inserts a DropFrameRecord. On
 * failure, it logs the data and, unless the result is plain INVALID, queues a report through
 * IllegalReporter.
 */
package app.monitor.frame;

import com.tencent.bugly.common.reporter.builder.ReportDataBuilder;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.base.plugin.listener.IDropFrameListener;
import com.tencent.rmonitor.common.logger.Logger;

import app.atta.IllegalReporter;
import app.monitor.base.plugin.listener.manager.ListenerRegistry;
import app.monitor.base.db.table.DropFrameRecord;
import app.monitor.db.DBHelper;
import app.monitor.custom.DataCollector;

import java.util.List;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * @desc: 负责将掉帧数据保存/上报到本地数据库
 */
public class DropFrameTask implements Runnable, Function0<Integer> {

    public static final String TAG = "RMonitor_looper_metric";
    public final String pluginName;
    public final DropFrameResultMeta meta;

    public DropFrameTask(String pluginName, DropFrameResultMeta meta) {
        this.pluginName = pluginName;
        this.meta = meta;
    }


    /**
     * Returns true only when the data was queued for saving; a queued insert can still fail later.
     */
    public static boolean save(String pluginName, DropFrameResultMeta meta) {
        int ret = DropFrameChecker.checkMeta(meta);
        if (ret == DropFrameChecker.VALID) {
            if (Logger.d) {
                DropFrameLogger.print(meta);
            }
            ThreadManager.runInMonitorThread(new DropFrameTask(pluginName, meta), 0);
        } else {
            // Serialized once here, so the same text goes to both the log and the report.
            String metaStr = meta == null ? "null" : meta.toJSONObject().toString();
            Logger.g.i(
                TAG,
                "saveData, pluginName: " + pluginName + ", ret: " + ret + ", invalid data: " + metaStr
            );
            // Any other result is a nonzero flag mask, such as 2 for data longer than 12 h, which
            // is reported; INVALID data is only logged.
            if (ret != DropFrameChecker.INVALID) {
                //上报
                report(pluginName, ret, metaStr);
            }
        }

        return ret == DropFrameChecker.VALID;
    }

    @Override
    public void run() {
        DBHelper dbHelper = BaseInfo.dbHelper;
        // Without a database helper the record is dropped with no log.
        if (dbHelper == null) {
            return;
        }

        // Errors from custom-data filling or listeners are ignored, so the record is still
        // inserted.
        try {
            //附加上场景/用户设置
            JSONObject userCustom = new JSONObject();
            DataCollector.getInstance().fillCustomData(pluginName, meta.scene, userCustom);
            if (userCustom.has("user_custom")) {
                // meta is changed before the record is built, so the stored record includes the
                // user custom data.
                meta.userCustom = userCustom.getJSONObject("user_custom");
            }
            List<IDropFrameListener> listeners = ListenerRegistry.getListeners();
            for (IDropFrameListener l : listeners) {
                l.onRecordData(meta);
            }
        } catch (Throwable t) {
        }

        DropFrameRecord frameRecord = new DropFrameRecord(BaseInfo.makeBaseDBParam(), pluginName, meta);

        //通过db helper添加一条数据
        int index = dbHelper.getDbHandler().insert(frameRecord, this);

        // A result of -1 means the insert failed; it is only logged, with no retry.
        if (index == -1) {
            Logger.g.d(
                "RMonitor_looper",
                "saveToDB fail pluginName: " + pluginName + ", meta: " + meta.toJSONObject()
            );
        }
    }

    public static void report(final String pluginName, final int ret, final String metaStr) {
        ThreadManager.runInMonitorThread(
            new Runnable() {
                @Override
                public void run() {
                    IllegalReporter.reportIllegal(
                        "looper",
                        pluginName,
                        String.valueOf(ret),
                        metaStr,
                        ReportDataBuilder.getClientIdentify(BaseInfo.userMeta)
                    );
                }
            },
            0
        );
    }

    @Override
    public Integer invoke() {
        return 0;
    }
}
