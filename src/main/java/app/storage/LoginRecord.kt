/*
 * Room entity for the login_record table, one row per id, holding platform, nick, avatar, openid
 * and token columns; inserting through LoginRecordDao replaces an existing row with the same id.
 */
package app.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "login_record")
data class LoginRecord(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "platform")
    val platform: String,
    @ColumnInfo(name = "nick")
    val nick: String,
    @ColumnInfo(name = "avatar")
    val avatar: String,
    @ColumnInfo(name = "openid")
    val openId: String,
    @ColumnInfo(name = "token")
    val accessToken: String
) {
    override fun toString(): String {
        return "LoginRecord(id=$id, platform=$platform, nick=$nick, avatar=$avatar, openId=$openId, accessToken=$accessToken)"
    }


}
