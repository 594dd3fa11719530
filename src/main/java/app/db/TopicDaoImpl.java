/*
 * Stores and loads TopicInfo rows in the topic table through Room: a bulk upsert, a delete of
 * every row, and a read of every row. Each write runs in its own transaction. The conditions list
 * is written as JSON with ApiService.Companion.toJson and read back with parseList, so both must
 * agree on the format. Every other field maps to one column.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.model.Condition;
import com.netease.gamechat.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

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
                // OR REPLACE lets a topic with a known id overwrite its row, so a refresh can
                // rewrite the same ids without a conflict error.
                return "INSERT OR REPLACE INTO `topic` (`id`,`name`,`displayName`,`icon`,`titleImage`,`color`,`gameCode`,`partnerGame`,`type`,`conditions`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TopicInfo value) {
                // Columns 1 to 7 are nullable strings; each null goes in as SQL NULL because
                // bindString does not accept null. Bind positions must follow the column list in
                // createQuery.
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
                // partnerGame and type are bound as integers with no null branch; queryAllTopic
                // reads them back with getInt.
                statement.bindLong(8, value.getPartnerGame());
                statement.bindLong(9, value.getType());
                // Conditions become JSON text; a null result leaves column 10 NULL, and
                // queryAllTopic hands that column to parseList.
                String tmp = ApiService.Companion.toJson(value.getConditions());
                if (tmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, tmp);
                }
            }
        };
        // The delete statement is compiled once and shared; each acquire must be paired with a
        // release so later callers can reuse it.
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM topic";
                return _query;
            }
        };
    }

    @Override
    public void deleteAllTopic() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it is returned even if the delete throws; a failed delete rolls back.
        SupportSQLiteStatement statement = deleteStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(statement);
        }
    }

    @Override
    public void insertAllTopic(List<TopicInfo> topics) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All topics go in one transaction, so a failure partway stores none of them; an empty
            // list commits nothing.
            insertionAdapter.insert(topics);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<TopicInfo> queryAllTopic() {
        // No bind arguments, hence 0; the pooled query is released in finally after the cursor
        // closes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM topic", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Indexes are resolved by name once, before the loop, and throw if a column is
            // missing; the loop then reads by index.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
            int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int titleImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleImage");
            int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int gameCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gameCode");
            int partnerGameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partnerGame");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int conditionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "conditions");
            // Sized to the row count; an empty table yields an empty list, not null.
            List<TopicInfo> topics = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // conditions are stored as the JSON the insert wrote
                List<Condition> conditions = ApiService.Companion.parseList(cursor.getString(conditionsIndex), Condition.class);
                // Argument order must follow the TopicInfo constructor; string columns stored as
                // NULL come back as null.
                topics.add(new TopicInfo(cursor.getString(idIndex), cursor.getString(nameIndex),
                        cursor.getString(displayNameIndex), cursor.getString(iconIndex),
                        cursor.getString(titleImageIndex), cursor.getString(colorIndex),
                        cursor.getString(gameCodeIndex), cursor.getInt(partnerGameIndex),
                        cursor.getInt(typeIndex), conditions));
            }
            return topics;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
