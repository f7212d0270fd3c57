/*
 * Reads and writes string key/value rows of the start_kv table through Room.
 */
package app.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface KvDao {
    @Query("SELECT s_value FROM start_kv WHERE s_key=:key")
    fun queryValue(key: String): String?

    @Update
    fun update(kvStorageInfo: KvStorageInfo)

    /**
     * REPLACE overwrites any existing row with the same s_key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg kvStorageInfo: KvStorageInfo)
}
