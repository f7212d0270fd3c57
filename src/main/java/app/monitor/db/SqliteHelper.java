package app.monitor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The monitor's SQLite database. Tables are registered by name with their CREATE statement
 * (createTable); each is created when the database is first made, or at once when it is already
 * open.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final Map<String, String> tables = new LinkedHashMap<>();
    private static SqliteHelper opened;

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 1);
        opened = this;
    }

    /** True when the table was not registered before. */
    public static boolean createTable(String tableName, String createSql) {
        synchronized (tables) {
            SQLiteDatabase db = opened != null ? opened.getWritableDatabase() : null;
            boolean added = tables.put(tableName, createSql) == null;
            if (added && db != null) {
                db.execSQL(createSql);
            }
            return added;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (tables) {
            for (String sql : tables.values()) {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
