/*
 * Writes and reads rows of the config table through Room, encrypting each config's data before it
 * is stored. Inserts go through the adapter inside a transaction. Reads return LiveData fed by
 * ConfigQuery, which passes the stored text to AesDecryptor. The key is the static
 * ReflectionUtil.secretKey, so it must be set before any insert that carries a value.
 */
package app.db;

import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ConfigDaoImpl implements Keyed {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Config> insertionAdapter;

    public ConfigDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<Config>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing id overwrite that row instead of
                // failing, so insert behaves as an upsert.
                return "INSERT OR REPLACE INTO `config` (`id`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Config value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }

                // Only the value's data string is stored; a null value or null data leaves column
                // 2 NULL and skips encryption.
                String tmp;
                if (value.getValue() != null) {
                    tmp = value.getValue().getData();
                } else {
                    tmp = null;
                }
                String tmp2 = null;
                if (tmp != null) {
                    // AES/CBC with a zero IV, stored as Base64 without line wraps
                    byte[] encrypted = null;
                    try {
                        // The key is the UTF-8 bytes of secretKey, so its length must be 16, 24 or
                        // 32 bytes for AES.
                        byte[] keyBytes = ReflectionUtil.secretKey.getBytes("UTF-8");
                        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        byte[] iv = new byte[16];
                        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
                        encrypted = cipher.doFinal(tmp.getBytes("UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    byte[] encoded = Base64.encode(encrypted, Base64.NO_WRAP);
                    tmp2 = new String(encoded);
                }
                if (tmp2 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, tmp2);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    public void insert(Config config) {
        // The write commits only if the adapter insert returns normally; if it throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(config);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<Config> getConfig(String id) {
        // The id is the single bind argument; the pooled query is handed to ConfigQuery, which
        // releases it when finalized.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM config WHERE id = ?", 1);
        query.bindString(1, id);
        // The LiveData watches the config table and reruns the callable on each invalidation;
        // false means it is not run inside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"config"}, false, new ConfigQuery(this, query));
    }
}
