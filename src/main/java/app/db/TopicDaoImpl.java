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
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDisplayName());
                }
                if (value.getIcon() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getIcon());
                }
                if (value.getTitleImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTitleImage());
                }
                if (value.getColor() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getColor());
                }
                if (value.getGameCode() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getGameCode());
                }
                statement.bindLong(8, value.getPartnerGame());
                statement.bindLong(9, value.getType());
                String tmp = ApiService.ParameterizedTypes.toJson(value.getConditions());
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
