package app.monitor.base.db.table;

import android.content.ContentValues;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

import org.json.JSONObject;

import app.monitor.db.SendStatus;

/**
 * One drop-frame result as a row of the "drop_frame" table: the base fields of the report (as
 * BaseInfo.makeBaseDBParam gives them), the plugin, the scene, the result as JSON, its send status
 * (to send) and when it was recorded.
 */
public class DropFrameRecord {
    public static final String TABLE = "drop_frame";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS drop_frame (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "base TEXT, plugin TEXT, scene TEXT, content TEXT, status INTEGER, occur_time INTEGER)";

    public final JSONObject base;
    public final String pluginName;
    public final DropFrameResultMeta meta;
    public final long occurTime = System.currentTimeMillis();

    public DropFrameRecord(JSONObject base, String pluginName, DropFrameResultMeta meta) {
        this.base = base;
        this.pluginName = pluginName;
        this.meta = meta;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("base", base == null ? "{}" : base.toString());
        values.put("plugin", pluginName);
        values.put("scene", meta.scene);
        values.put("content", meta.toJSONObject().toString());
        values.put("status", SendStatus.TO_SEND.getCode());
        values.put("occur_time", occurTime);
        return values;
    }
}
