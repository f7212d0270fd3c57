/*
 * Opens the app's Room database at schema version 1 with two tables, login_record and start_kv,
 * each keyed by a text column. createOpenHelper gives Room's open helper the statements that
 * create or drop both tables, and starts change tracking when the database opens.
 * createInvalidationTracker lists the same two tables for that tracking. clearAllTables empties
 * both tables in one transaction. The DAO getters create their DAO on first use and return it on
 * every later call.
 */
package com.tencent.start.base.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.storage.KvDao;
import app.storage.LoginRecordDao;
import app.storage.LoginRecordDaoImpl;
import app.storage.StartKvDao;

/**
 * What Room's annotation processor would generate for StartDatabase (no processor runs in this
 * build): the schema of version 1 and the two DAOs, each built once.
 */
public final class StartDatabase_Impl extends StartDatabase {
  /**
   * Passed as both the identity and the legacy hash. Room stores it in the database and compares
   * it on open to catch a schema that doesn't match, so a schema change needs a new string.
   */
  private static final String IDENTITY_HASH = "start_db_login_record_start_kv_v1";
  /**
   * volatile so the double-checked creation in the getters publishes a fully built DAO to other
   * threads.
   */
  private volatile LoginRecordDao _loginRecordDao;
  private volatile KvDao _kvDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version that Room checks against the stored one.
    final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      protected void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `login_record` (`id` TEXT NOT NULL, `platform` TEXT NOT NULL, `nick` TEXT NOT NULL, `avatar` TEXT NOT NULL, `openid` TEXT NOT NULL, `token` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `start_kv` (`s_key` TEXT NOT NULL, `s_value` TEXT NOT NULL, PRIMARY KEY(`s_key`))");
      }

      @Override
      protected void dropAllTables(SupportSQLiteDatabase db) {
        // Room runs this when it recreates the schema instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS `login_record`");
        db.execSQL("DROP TABLE IF EXISTS `start_kv`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        // Gives the open database to the invalidation tracker so it can observe writes to the two
        // tables.
        internalInitInvalidationTracker(db);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The table names must match the CREATE statements. The empty maps mean no shadow tables and
    // no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "login_record", "start_kv");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries are allowed.
    assertNotMainThread();
    final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all. A throw skips setTransactionSuccessful, so
      // endTransaction rolls them back.
      beginTransaction();
      db.execSQL("DELETE FROM `login_record`");
      db.execSQL("DELETE FROM `start_kv`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public LoginRecordDao loginRecordDao() {
    // The unlocked check avoids locking once the DAO is set. The locked check stops two threads
    // from both creating one.
    if (_loginRecordDao == null) {
      synchronized (this) {
        if (_loginRecordDao == null) _loginRecordDao = new LoginRecordDaoImpl(this);
      }
    }
    return _loginRecordDao;
  }

  @Override
  public KvDao kVStorageDao() {
    if (_kvDao == null) {
      synchronized (this) {
        if (_kvDao == null) _kvDao = new StartKvDao(this);
      }
    }
    return _kvDao;
  }
}
