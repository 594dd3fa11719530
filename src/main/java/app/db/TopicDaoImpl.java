package app.db;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.model.TopicInfo;

import t0.u.l;

@SuppressWarnings("unchecked")
public final class TopicDaoImpl implements Tagged {
    public final t0.u.g database;

    public final t0.u.b<TopicInfo> insertionAdapter;

    public final l deleteStatement;

    public TopicDaoImpl(t0.u.g __db) {
        this.database = __db;
        this.insertionAdapter = new t0.u.b<TopicInfo>(__db) {
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `topic` (`id`,`name`,`displayName`,`icon`,`titleImage`,`color`,`gameCode`,`partnerGame`,`type`,`conditions`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void e(t0.w.a.f.f statement, TopicInfo value) {
                if (value.id == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, value.id);
                }
                if (value.name == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.name);
                }
                if (value.displayName == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.displayName);
                }
                if (value.icon == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, value.icon);
                }
                if (value.titleImage == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, value.titleImage);
                }
                if (value.color == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.color);
                }
                if (value.gameCode == null) {
                    statement.a.bindNull(7);
                } else {
                    statement.a.bindString(7, value.gameCode);
                }
                statement.a.bindLong(8, value.partnerGame);
                statement.a.bindLong(9, value.type);
                String tmp = ApiService.Companion.toJson(value.conditions);
                if (tmp == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, tmp);
                }
            }
        };
        this.deleteStatement = new l(__db) {
            @Override
            public String c() {
                String _query = "DELETE FROM topic";
                return _query;
            }
        };
    }

}
