/*
 * Builds the Room database for AppDatabase, stored under the name "app-db", from the Application
 * given by its provider.
 */
package gamechat.app.core.di;

import app.di.AppDefaults;
import android.app.Application;

import androidx.room.Room;

import com.netease.gamechat.db.AppDatabase;

import javax.inject.Provider;

public final class DatabaseProvider implements Provider {
    public final AppDefaults module;
    public final Provider<Application> applicationProvider;

    public DatabaseProvider(AppDefaults module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get() {
        Application application = applicationProvider.get();
        // Room opens the database file only when it is first accessed, not in build(). Every call
        // returns a new instance, so any sharing depends on how this provider is scoped.
        return Room.databaseBuilder(application, AppDatabase.class, "app-db").build();
    }
}
