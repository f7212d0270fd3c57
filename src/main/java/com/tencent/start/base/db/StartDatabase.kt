package com.tencent.start.base.db

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Any change to either entity's schema needs a higher version and a Room migration.
 */
@Database(entities = [LoginRecord::class, KvStorageInfo::class], version = 1)
abstract class StartDatabase : RoomDatabase() {

    abstract fun loginRecordDao(): LoginRecordDao
    abstract fun kVStorageDao(): KVStorageDao
}
