/*
 * Assembles a JalnoliaService from three providers: the Application, the ApiService and the
 * AppDatabase. Each get() asks every provider for a value, so whether services share one network
 * client or one database depends on how those providers are scoped.
 */
package gamechat.app.core.di;

import app.di.AppDefaults;
import android.app.Application;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.db.AppDatabase;

import javax.inject.Provider;

import app.jalnolia.JalnoliaService;

/**
 * Builds a new JalnoliaService on each get(), and nothing is cached in this class.
 */
public final class RepositoryProvider implements Provider {
    public final AppDefaults module;
    public final Provider<Application> applicationProvider;
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<AppDatabase> databaseProvider;

    public RepositoryProvider(AppDefaults module, Provider<Application> applicationProvider,
                              Provider<ApiService> apiServiceProvider, Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        // With the unscoped ApiServiceProvider and DatabaseProvider, each call here builds a new
        // Retrofit client and a new Room database instance.
        Application application = applicationProvider.get();
        ApiService service = apiServiceProvider.get();
        AppDatabase database = databaseProvider.get();
        return new JalnoliaService(application, service, database);
    }
}
