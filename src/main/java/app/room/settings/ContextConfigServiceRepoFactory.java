/*
 * Returns a new RecentContactsViewModel on each get(), built from a Context, a JalnoliaService, an
 * ApiService and a TopicRepository. It takes the same dependencies as the ChatViewModel factory,
 * in the same order, less the database.
 */
package app.room.settings;

import android.content.Context;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import app.jalnolia.JalnoliaService;
import javax.inject.Provider;

public final class ContextConfigServiceRepoFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<Context> contextProvider;
    public final Provider<JalnoliaService> configProvider;
    public final Provider<TopicRepository> repositoryProvider;

    /**
     * Only stores the providers; nothing is fetched until get().
     */
    public ContextConfigServiceRepoFactory(Provider<Context> provider, Provider<JalnoliaService> provider2, Provider<ApiService> provider3, Provider<TopicRepository> provider4) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.apiServiceProvider = provider3;
        this.repositoryProvider = provider4;
    }

    /**
     * Every call fetches all four values again, and a provider that throws ends the call before
     * the constructor runs.
     */
    @Override
    public Object get() {
        // Arguments follow the view model's constructor: context, JalnoliaService, ApiService,
        // repository. This is not the field order.
        return new RecentContactsViewModel(this.contextProvider.get(), this.configProvider.get(), this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
