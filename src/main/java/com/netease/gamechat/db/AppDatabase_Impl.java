/*
 * Room database implementation holding a topic table and a config table at schema version 1.
 * createOpenHelper builds a delegate that creates, drops and checks both tables against fixed
 * column descriptions, then passes it to the helper factory from the configuration. Each DAO
 * getter builds its DAO once per database instance under double-checked locking and returns that
 * same object afterwards. clearAllTables empties both tables through the writable database.
 */
package com.netease.gamechat.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import app.db.ConfigDaoImpl;
import app.db.Keyed;
import app.db.Tagged;
import app.db.TopicDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Stays null until the first getPageDao call; volatile so the unlocked null check there sees a
     * fully built DAO.
     */
    public volatile Keyed configDao;
    /**
     * Stays null until the first getUserDao call and is reused after that; volatile for the same
     * unlocked check.
     */
    public volatile Tagged topicDao;

    // Invalidation tracker watching the topic and config tables
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views; topic and config are the only
        // observed tables.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "topic", "config");
    }

    // Open helper that creates and validates the schema
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 1 is the schema version; the two strings after the delegate are the
        // hashes Room compares with room_master_table on open.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Only gameCode and conditions may hold NULL; partnerGame and type are stored as
                // integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `displayName` TEXT NOT NULL, `icon` TEXT NOT NULL, `titleImage` TEXT NOT NULL, `color` TEXT NOT NULL, `gameCode` TEXT, `partnerGame` INTEGER NOT NULL, `type` INTEGER NOT NULL, `conditions` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the same identity hash given to RoomOpenHelper below, so a later
                // open can detect a schema change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bfeb52fc56aa12adce0698f1915b0afd')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                // room_master_table is not dropped; createAllTables rewrites its row through
                // INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `topic`");
                _db.execSQL("DROP TABLE IF EXISTS `config`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase _db) {
            }

            // Keeps the open database and starts change tracking, which the config LiveData uses
            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                // Column arguments are name, type, notNull, primary key position, default, origin;
                // id gets position 1 and every other column 0.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(10);
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
                hashMap.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                hashMap.put("titleImage", new TableInfo.Column("titleImage", "TEXT", true, 0, null, 1));
                hashMap.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
                hashMap.put("gameCode", new TableInfo.Column("gameCode", "TEXT", false, 0, null, 1));
                hashMap.put("partnerGame", new TableInfo.Column("partnerGame", "INTEGER", true, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap.put("conditions", new TableInfo.Column("conditions", "TEXT", false, 0, null, 1));
                // The empty sets mean the expected table has no foreign keys and no indices.
                TableInfo _infoTopic = new TableInfo("topic", hashMap, new HashSet(0), new HashSet(0));
                TableInfo _existingTopic = TableInfo.read(_db, "topic");
                // Topic is checked first; on a mismatch config is never read and only topic
                // appears in the message.
                if (_infoTopic.equals(_existingTopic)) {
                    HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(2);
                    hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                    hashMap2.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                    TableInfo _infoConfig = new TableInfo("config", hashMap2, new HashSet(0), new HashSet(0));
                    TableInfo _existingConfig = TableInfo.read(_db, "config");
                    if (!_infoConfig.equals(_existingConfig)) {
                        // The message prints the expected and the found table layout so a mismatch
                        // can be compared.
                        return new RoomOpenHelper.ValidationResult(false, "config(com.netease.gamechat.model.Config).\n Expected:\n" + _infoConfig + "\n Found:\n" + _existingConfig);
                    }
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "topic(com.netease.gamechat.model.TopicInfo).\n Expected:\n" + _infoTopic + "\n Found:\n" + _existingTopic);
            }
        }, "bfeb52fc56aa12adce0698f1915b0afd", "052c53a359ae7dcb0875e55cf99b046f");
        Context context = configuration.context;
        String name = configuration.name;
        // Only context is required; name is passed through unchanged even when null.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration helperConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
        // The configuration's factory chooses the concrete SQLite helper.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    public void clearAllTables() {
        // Getting the writable database opens it if needed, which can run the create and validate
        // callbacks first.
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // Rows are deleted but the tables stay; topic is emptied before config is touched.
        _db.execSQL("DELETE FROM `topic`");
        _db.execSQL("DELETE FROM `config`");
    }

    @Override
    public Tagged getUserDao() {
        Tagged tagged;
        // Fast path with no lock once the DAO exists.
        if (this.topicDao != null) {
            return this.topicDao;
        }
        synchronized (this) {
            // Second check under the lock, so two threads that both passed the first check still
            // create only one DAO.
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
            // Same second check as getUserDao, so racing callers share one config DAO.
            if (this.configDao == null) {
                this.configDao = new ConfigDaoImpl(this);
            }
            keyed = this.configDao;
        }
        return keyed;
    }
}
