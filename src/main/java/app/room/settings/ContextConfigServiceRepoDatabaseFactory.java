package app.room.settings;

import android.content.Context;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.db.AppDatabase;

import app.repository.TopicRepository;
import app.jalnolia.JalnoliaService;

/**
 * Every get() creates a new ChatViewModel and pulls each of its five dependencies afresh.
 */
public final class ContextConfigServiceRepoDatabaseFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<AppDatabase> databaseProvider;
    public final v0.a.a<Context> contextProvider;
    public final v0.a.a<JalnoliaService> configProvider;
    public final v0.a.a<TopicRepository> repositoryProvider;

    public ContextConfigServiceRepoDatabaseFactory(v0.a.a<Context> provider, v0.a.a<JalnoliaService> provider2, v0.a.a<ApiService> provider3, v0.a.a<TopicRepository> provider4, v0.a.a<AppDatabase> provider5) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.apiServiceProvider = provider3;
        this.repositoryProvider = provider4;
        this.databaseProvider = provider5;
    }

    @Override
    public Object get() {
        // Order must match ChatViewModel's constructor: context, JalnoliaService, ApiService,
        // repository, then database. This differs from the field order.
        return new ChatViewModel(this.contextProvider.get(), this.configProvider.get(), this.apiServiceProvider.get(), this.repositoryProvider.get(), this.databaseProvider.get());
    }
}
