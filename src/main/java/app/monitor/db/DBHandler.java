package app.monitor.db;

import app.monitor.base.db.table.DropFrameRecord;

import kotlin.jvm.functions.Function0;

/** Writes the monitor's records into its database. */
public class DBHandler {
    private static DBHandler instance;
    private final SqliteHelper helper;

    private DBHandler(SqliteHelper helper) {
        this.helper = helper;
    }

    public static synchronized DBHandler getInstance(SqliteHelper helper) {
        if (instance == null || instance.helper != helper) {
            instance = new DBHandler(helper);
        }
        return instance;
    }

    /** Inserts the record (creating its table on first use); onInserted runs after a successful insert. Returns the row id, or -1. */
    public int insert(DropFrameRecord record, Function0<Integer> onInserted) {
        SqliteHelper.createTable(DropFrameRecord.TABLE, DropFrameRecord.CREATE_SQL);
        long row;
        try {
            row = helper.getWritableDatabase().insert(DropFrameRecord.TABLE, null, record.toContentValues());
        } catch (Exception e) {
            return -1;
        }
        if (row != -1 && onInserted != null) {
            onInserted.invoke();
        }
        return (int) row;
    }
}
