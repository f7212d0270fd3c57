/*
 * Declares the Room database that holds login records and key-value storage entries, with one DAO
 * for each. Each call to getInstance builds a new database object on the application context, so
 * callers keep the returned instance themselves.
 */
package com.tencent.start.base.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.storage.KvDao
import app.storage.KvStorageInfo
import app.storage.LoginRecord
import app.storage.LoginRecordDao

@Database(entities = [LoginRecord::class, KvStorageInfo::class], version = 1)
abstract class StartDatabase : RoomDatabase() {

    abstract fun loginRecordDao(): LoginRecordDao
    abstract fun kVStorageDao(): KvDao

    companion object {
        private const val DB_NAME = "start.db"

        /** Room finds the hand-written StartDatabase_Impl beside this class. */
        fun getInstance(context: Context): StartDatabase =
            Room.databaseBuilder(context.applicationContext, StartDatabase::class.java, DB_NAME).build()
    }
}
