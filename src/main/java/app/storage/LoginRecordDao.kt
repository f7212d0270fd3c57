/*
 * Inserts login records; a row whose id already exists is replaced.
 */
package app.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface LoginRecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg loginRecord: LoginRecord)

}
