/*
 * Room entity for the shortcut_item table, keyed by id, holding a display name and an icon image
 * string.
 */
package app.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shortcut_item")
data class ShortcutItem(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "icon_image")
    val iconImage: String) {
    override fun toString(): String {
        return "ShortcutItem(id=$id, name=$name, iconImage=$iconImage)"
    }
}
