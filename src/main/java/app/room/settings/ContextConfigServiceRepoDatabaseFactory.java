/*
 * Supplies a new ChatViewModel on each get(), built from five dependencies: a Context, a
 * JalnoliaService, an ApiService, a TopicRepository and an AppDatabase. The constructor only
 * stores the providers, and get() asks each of them once per call.
 */
package app.room.settings;

import android.content.Context;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.db.AppDatabase;

import app.repository.TopicRepository;
import app.jalnolia.JalnoliaService;
import javax.inject.Provider;

public final class ContextConfigServiceRepoDatabaseFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<Context> contextProvider;
    public final Provider<JalnoliaService> configProvider;
    public final Provider<TopicRepository> repositoryProvider;

    /**
     * The parameters already follow ChatViewModel's argument order; only the field declarations
     * differ.
     */
    public ContextConfigServiceRepoDatabaseFactory(Provider<Context> provider, Provider<JalnoliaService> provider2, Provider<ApiService> provider3, Provider<TopicRepository> provider4, Provider<AppDatabase> provider5) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.apiServiceProvider = provider3;
        this.repositoryProvider = provider4;
        this.databaseProvider = provider5;
    }

    /**
     * Arguments are evaluated left to right, so a provider that throws stops the later ones from
     * being asked and nothing is returned.
     */
    @Override
    public Object get() {
        // Order must match ChatViewModel's constructor: context, JalnoliaService, ApiService,
        // repository, then database. This differs from the field order.
        return new ChatViewModel(this.contextProvider.get(), this.configProvider.get(), this.apiServiceProvider.get(), this.repositoryProvider.get(), this.databaseProvider.get());
    }
}
