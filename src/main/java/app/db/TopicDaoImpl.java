package app.db;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.model.TopicInfo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class TopicDaoImpl implements Tagged {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<TopicInfo> insertionAdapter;

    public final SharedSQLiteStatement deleteStatement;

    public TopicDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<TopicInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `topic` (`id`,`name`,`displayName`,`icon`,`titleImage`,`color`,`gameCode`,`partnerGame`,`type`,`conditions`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TopicInfo value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.displayName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.displayName);
                }
                if (value.icon == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.icon);
                }
                if (value.titleImage == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.titleImage);
                }
                if (value.color == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.color);
                }
                if (value.gameCode == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.gameCode);
                }
                statement.bindLong(8, value.partnerGame);
                statement.bindLong(9, value.type);
                String tmp = ApiService.ParameterizedTypes.toJson(value.conditions);
                if (tmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, tmp);
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM topic";
                return _query;
            }
        };
    }

}
