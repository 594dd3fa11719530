/*
 * Runs the bound config lookup on each call and maps the first row, if any, into a Config,
 * decrypting the stored value with AesDecryptor. It returns null when no row matches. The cursor
 * is closed in finally, while the pooled query is released only on finalize, so LiveData can rerun
 * one instance many times.
 */
package app.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.Config;

import java.util.concurrent.Callable;

public class ConfigQuery implements Callable<Config> {
    public final ConfigDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ConfigQuery(ConfigDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Config call() throws Exception {
        RoomDatabase database = dao.database;
        RoomSQLiteQuery roomQuery = query;
        Cursor cursor = DBUtil.query(database, roomQuery, false, null);

        Config config;
        try {
            // Column lookups by name throw if the table lacks a column, rather than reading a
            // wrong index.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            if (cursor.moveToFirst()) {
                config = new Config(cursor.getString(idIndex),
                        AesDecryptor.INSTANCE.decrypt(cursor.getString(valueIndex)));
            } else {
                config = null;
            }
        } finally {
            cursor.close();
        }

        return config;
    }

    @Override
    public void finalize() {
        query.release();
    }
}
