package app.db;

import android.util.Base64;

import app.model.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("unchecked")
public final class ConfigDaoImpl implements Keyed {
    public final t0.u.g database;

    public final t0.u.b<Config> insertionAdapter;

    public ConfigDaoImpl(t0.u.g __db) {
        this.database = __db;
        this.insertionAdapter = new t0.u.b<Config>(__db) {
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `config` (`id`,`value`) VALUES (?,?)";
            }

            @Override
            public void e(t0.w.a.f.f statement, Config value) {
                if (value.id == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, value.id);
                }

                String tmp;
                if (value.value != null) {
                    tmp = value.value.data;
                } else {
                    tmp = null;
                }
                String tmp2 = null;
                if (tmp != null) {
                    // AES/CBC with a zero IV, stored as Base64 without line wraps
                    byte[] encrypted = null;
                    try {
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
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, tmp2);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    public void insert(Config config) {
        database.b();
        database.c();
        try {
            t0.u.b<Config> adapter = insertionAdapter;
            t0.w.a.f.f statement = adapter.a();
            try {
                adapter.e(statement, config);
                statement.b.executeInsert();
            } catch (Throwable e) {
                adapter.d(statement);
                throw e;
            }
            // Release the shared statement
            if (statement == adapter.c) {
                adapter.a_4.set(false);
            }
            database.j();
        } finally {
            database.f();
        }
    }
}
