package app.db;

import android.database.Cursor;

import app.model.Config;

import java.util.concurrent.Callable;

import t0.u.i;

public class ConfigQuery implements Callable<Config> {
    public final ConfigDaoImpl dao;
    public final i query;

    public ConfigQuery(ConfigDaoImpl dao, i query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Config call() throws Exception {
        t0.u.g database = dao.database;
        i roomQuery = query;
        Cursor cursor = t0.u.o.b.a(database, roomQuery, false, null);

        Config config;
        try {
            int idIndex = t0.h.b.f.B(cursor, "id");
            int valueIndex = t0.h.b.f.B(cursor, "value");
            if (cursor.moveToFirst()) {
                config = new Config(cursor.getString(idIndex),
                        AesDecryptor.decrypt(cursor.getString(valueIndex)));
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
