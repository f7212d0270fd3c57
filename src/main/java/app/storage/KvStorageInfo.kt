/*
 * One start_kv row; name is the primary key, so each key holds exactly one value.
 */
package app.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "start_kv")
data class KvStorageInfo(
    @PrimaryKey
    @ColumnInfo(name = "s_key")
    val name: String,
    @ColumnInfo(name = "s_value")
    val value: String
) {
    override fun toString(): String {
        return "KVStorageInfo(name=$name, value=$value)"
    }
}
