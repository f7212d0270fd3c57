/*
 * Writes LoginRecord rows into the login_record table. The constructor builds an insertion adapter
 * that binds six record fields to the six placeholders of an INSERT OR REPLACE statement. insert
 * runs that adapter over all given records inside one transaction. A row that conflicts with a
 * stored one on a unique or primary key replaces it.
 */
package app.storage;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class LoginRecordDaoImpl implements LoginRecordDao {
  public final RoomDatabase __db;
  public final EntityInsertionAdapter<LoginRecord> __insertionAdapterOfLoginRecord;

  public LoginRecordDaoImpl(RoomDatabase roomDatabase) {
    this.__db = roomDatabase;
    this.__insertionAdapterOfLoginRecord = new EntityInsertionAdapter<LoginRecord>(roomDatabase) {
      @Override
      public void bind(SupportSQLiteStatement supportSQLiteStatement, LoginRecord loginRecord) {
        // bindString does not accept null, so each field is checked and a null is bound as SQL
        // NULL.
        if (loginRecord.getId() == null) {
          supportSQLiteStatement.bindNull(1);
        } else {
          // Indices follow the column list: 1 id, 2 platform, 3 nick, 4 avatar, 5 openid, 6 token.
          supportSQLiteStatement.bindString(1, loginRecord.getId());
        }
        if (loginRecord.getPlatform() == null) {
          supportSQLiteStatement.bindNull(2);
        } else {
          supportSQLiteStatement.bindString(2, loginRecord.getPlatform());
        }
        if (loginRecord.getNick() == null) {
          supportSQLiteStatement.bindNull(3);
        } else {
          supportSQLiteStatement.bindString(3, loginRecord.getNick());
        }
        if (loginRecord.getAvatar() == null) {
          supportSQLiteStatement.bindNull(4);
        } else {
          supportSQLiteStatement.bindString(4, loginRecord.getAvatar());
        }
        if (loginRecord.getOpenId() == null) {
          supportSQLiteStatement.bindNull(5);
        } else {
          supportSQLiteStatement.bindString(5, loginRecord.getOpenId());
        }
        if (loginRecord.getAccessToken() == null) {
          supportSQLiteStatement.bindNull(6);
        } else {
          supportSQLiteStatement.bindString(6, loginRecord.getAccessToken());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `login_record` (`id`,`platform`,`nick`,`avatar`,`openid`,`token`) VALUES (?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public void insert(LoginRecord... loginRecordArr) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfLoginRecord.insert(loginRecordArr);
      // Marked successful only after every record is inserted. An exception skips this line, and
      // endTransaction then rolls back the whole batch.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
