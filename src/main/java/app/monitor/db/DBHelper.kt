/*
 * Keeps one process-wide SQLite helper, named by DB_NAME, and exposes its DBHandler; table
 * registration forwards to the SqliteHelper companion.
 */
package app.monitor.db

import android.content.Context

class DBHelper(context: Context) : SqliteHelper(context, DB_NAME, null) {

    val dbHandler: DBHandler = DBHandler.getInstance(this)

    companion object {
        const val DB_NAME = "rmonitor_db"
        @Volatile
        private var instance: DBHelper? = null

        @JvmStatic
        fun getInstance(context: Context): DBHelper {
            // Double-checked locking: later calls return the first instance and ignore their
            // context.
            return instance ?: synchronized(this) {
                instance ?: DBHelper(context).also { instance = it }
            }
        }

        // Registers a table with the shared SQLite helper.
        @JvmStatic
        fun createTable(tableName: String, createSql: String) {
            SqliteHelper.createTable(tableName, createSql)
        }
    }
}
