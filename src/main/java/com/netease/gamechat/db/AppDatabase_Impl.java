package com.netease.gamechat.db;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

import app.db.ConfigDaoImpl;
import app.db.Keyed;
import app.db.Tagged;
import app.db.TopicDaoImpl;

import t0.u.h;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked null check in the getters sees a fully built DAO.
     */
    public volatile Keyed configDao;
    public volatile Tagged topicDao;

    // Invalidation tracker watching the topic and config tables
    @Override
    public t0.u.f d() {
        return new t0.u.f(this, new HashMap(0), new HashMap(0), "topic", "config");
    }

    // Open helper that creates and validates the schema
    @Override
    public t0.w.a.c e(t0.u.a configuration) {
        h openHelper = new h(configuration, new h.a(1) {

            @Override
            public void a(t0.w.a.b _db) {
                ((t0.w.a.f.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `displayName` TEXT NOT NULL, `icon` TEXT NOT NULL, `titleImage` TEXT NOT NULL, `color` TEXT NOT NULL, `gameCode` TEXT, `partnerGame` INTEGER NOT NULL, `type` INTEGER NOT NULL, `conditions` TEXT, PRIMARY KEY(`id`))");
                ((t0.w.a.f.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))");
                ((t0.w.a.f.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((t0.w.a.f.a) _db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bfeb52fc56aa12adce0698f1915b0afd')");
            }

            @Override
            public h.b b(t0.w.a.b _db) {
                // Ten entries, one per topic column. The boolean mirrors NOT NULL in the CREATE
                // statement. The fourth argument is 1 only for id, the primary key.
                HashMap<String, t0.u.o.c.a> hashMap = new HashMap<>(10);
                hashMap.put("id", new t0.u.o.c.a("id", "TEXT", true, 1, null, 1));
                hashMap.put("name", new t0.u.o.c.a("name", "TEXT", true, 0, null, 1));
                hashMap.put("displayName", new t0.u.o.c.a("displayName", "TEXT", true, 0, null, 1));
                hashMap.put("icon", new t0.u.o.c.a("icon", "TEXT", true, 0, null, 1));
                hashMap.put("titleImage", new t0.u.o.c.a("titleImage", "TEXT", true, 0, null, 1));
                hashMap.put("color", new t0.u.o.c.a("color", "TEXT", true, 0, null, 1));
                hashMap.put("gameCode", new t0.u.o.c.a("gameCode", "TEXT", false, 0, null, 1));
                hashMap.put("partnerGame", new t0.u.o.c.a("partnerGame", "INTEGER", true, 0, null, 1));
                hashMap.put("type", new t0.u.o.c.a("type", "INTEGER", true, 0, null, 1));
                hashMap.put("conditions", new t0.u.o.c.a("conditions", "TEXT", false, 0, null, 1));
                t0.u.o.c _infoTopic = new t0.u.o.c("topic", hashMap, new HashSet(0), new HashSet(0));
                t0.u.o.c _existingTopic = t0.u.o.c.a(_db, "topic");
                // Topic is compared first, so a topic mismatch is reported without reading config.
                if (_infoTopic.equals(_existingTopic)) {
                    HashMap<String, t0.u.o.c.a> hashMap2 = new HashMap<>(2);
                    hashMap2.put("id", new t0.u.o.c.a("id", "TEXT", true, 1, null, 1));
                    hashMap2.put("value", new t0.u.o.c.a("value", "TEXT", true, 0, null, 1));
                    t0.u.o.c _infoConfig = new t0.u.o.c("config", hashMap2, new HashSet(0), new HashSet(0));
                    t0.u.o.c _existingConfig = t0.u.o.c.a(_db, "config");
                    if (!_infoConfig.equals(_existingConfig)) {
                        // The message carries both the expected and the found table description so
                        // the mismatch can be diagnosed.
                        return new h.b(false, "config(com.netease.gamechat.model.Config).\n Expected:\n" + _infoConfig + "\n Found:\n" + _existingConfig);
                    }
                    return new h.b(true, null);
                }
                return new h.b(false, "topic(com.netease.gamechat.model.TopicInfo).\n Expected:\n" + _infoTopic + "\n Found:\n" + _existingTopic);
            }
        }, "bfeb52fc56aa12adce0698f1915b0afd", "052c53a359ae7dcb0875e55cf99b046f");
        Context context = configuration.b;
        String name = configuration.c;
        // Only the context is checked; a null name is passed on unchanged.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        t0.w.a.c.b helperConfiguration = new t0.w.a.c.b(context, name, openHelper);
        return configuration.a.a(helperConfiguration);
    }

    @Override
    public Tagged getUserDao() {
        Tagged tagged;
        // Fast path without locking once the DAO exists.
        if (this.topicDao != null) {
            return this.topicDao;
        }
        synchronized (this) {
            // Re-checked under the lock so concurrent first callers share one instance.
            if (this.topicDao == null) {
                this.topicDao = new TopicDaoImpl(this);
            }
            tagged = this.topicDao;
        }
        return tagged;
    }

    @Override
    public Keyed getPageDao() {
        Keyed keyed;
        if (this.configDao != null) {
            return this.configDao;
        }
        synchronized (this) {
            if (this.configDao == null) {
                this.configDao = new ConfigDaoImpl(this);
            }
            keyed = this.configDao;
        }
        return keyed;
    }
}
