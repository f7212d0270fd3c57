/*
 * A Room-style DAO over the start_kv table of string keys and values. Inserts use INSERT OR
 * REPLACE, so a row that conflicts on a unique or primary key is replaced. update rewrites the row
 * matched by its key, and queryValue reads one value by key. Each write runs in its own
 * transaction. The read borrows a pooled query and returns it after closing the cursor.
 */
package app.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class StartKvDao implements KvDao {
  /**
   * Runs the UPDATE statement below through handle.
   */
  public final EntityDeletionOrUpdateAdapter<KvStorageInfo> __deletionAdapterOfKvStorageInfo;
  public final EntityInsertionAdapter<KvStorageInfo> __insertionAdapterOfKvStorageInfo;
  public final RoomDatabase __db;

  public StartKvDao(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfKvStorageInfo = new EntityInsertionAdapter<KvStorageInfo>(roomDatabase) {
      @Override
      public void bind(SupportSQLiteStatement supportSQLiteStatement, KvStorageInfo kvStorageInfo) {
        // component1 binds to s_key and component2 to s_value, matching the column order.
        if (kvStorageInfo.component1() == null) {
          supportSQLiteStatement.bindNull(1);
        } else {
          supportSQLiteStatement.bindString(1, kvStorageInfo.component1());
        }
        if (kvStorageInfo.component2() == null) {
          supportSQLiteStatement.bindNull(2);
        } else {
          supportSQLiteStatement.bindString(2, kvStorageInfo.component2());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `start_kv` (`s_key`,`s_value`) VALUES (?,?)";
      }
    };
    this.__deletionAdapterOfKvStorageInfo = new EntityDeletionOrUpdateAdapter<KvStorageInfo>(roomDatabase) {
      @Override
      public void bind(SupportSQLiteStatement supportSQLiteStatement, KvStorageInfo kvStorageInfo) {
        if (kvStorageInfo.component1() == null) {
          supportSQLiteStatement.bindNull(1);
        } else {
          supportSQLiteStatement.bindString(1, kvStorageInfo.component1());
        }
        if (kvStorageInfo.component2() == null) {
          supportSQLiteStatement.bindNull(2);
        } else {
          supportSQLiteStatement.bindString(2, kvStorageInfo.component2());
        }
        // The third placeholder is the WHERE key, bound to component1 again, so the matched row
        // keeps its key and gets the new value.
        if (kvStorageInfo.component1() == null) {
          supportSQLiteStatement.bindNull(3);
        } else {
          supportSQLiteStatement.bindString(3, kvStorageInfo.component1());
        }
      }

      @Override
      public String createQuery() {
        // When no row has the key, zero rows change and nothing is inserted. OR ABORT undoes this
        // statement on a constraint violation.
        return "UPDATE OR ABORT `start_kv` SET `s_key` = ?,`s_value` = ? WHERE `s_key` = ?";
      }
    };
  }

  @Override
  public void insert(KvStorageInfo... kvStorageInfoArr) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfKvStorageInfo.insert(kvStorageInfoArr);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(KvStorageInfo kvStorageInfo) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A missing key leaves the table unchanged without raising an error.
      this.__deletionAdapterOfKvStorageInfo.handle(kvStorageInfo);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public String queryValue(String str) {
    // The 1 is the argument count. The pooled query must be released, which happens in the finally
    // block.
    RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT s_value FROM start_kv WHERE s_key=?", 1);
    if (str == null) {
      roomSQLiteQueryAcquire.bindNull(1);
    } else {
      roomSQLiteQueryAcquire.bindString(1, str);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
    try {
      // Reads only the first matching row. No row and a stored NULL both return null.
      return cursorQuery.moveToFirst() ? cursorQuery.getString(0) : null;
    } finally {
      // The cursor is closed before the query is released, on every path including exceptions.
      cursorQuery.close();
      roomSQLiteQueryAcquire.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
