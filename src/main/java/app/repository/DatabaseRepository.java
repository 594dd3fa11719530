package app.repository;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.db.AppDatabase;

import javax.inject.Provider;

/**
 * Builds a TopicRepository over the API service and the app database on each get().
 */
public final class DatabaseRepository implements Provider<TopicRepository> {
    public final Provider<ApiService> apiServiceProvider;

    public final Provider<AppDatabase> databaseProvider;

    public DatabaseRepository(Provider<ApiService> apiServiceProvider, Provider<AppDatabase> databaseProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public TopicRepository get() {
        return new TopicRepository(this.apiServiceProvider.get(), this.databaseProvider.get());
    }
}
