package app.room.settings;

import android.content.Context;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import app.jalnolia.JalnoliaService;

/**
 * Every get() builds a new RecentContactsViewModel and reads each provider again, so nothing is
 * cached by this factory.
 */
public final class ContextConfigServiceRepoFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<Context> contextProvider;
    public final v0.a.a<JalnoliaService> configProvider;
    public final v0.a.a<TopicRepository> repositoryProvider;

    public ContextConfigServiceRepoFactory(v0.a.a<Context> provider, v0.a.a<JalnoliaService> provider2, v0.a.a<ApiService> provider3, v0.a.a<TopicRepository> provider4) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.apiServiceProvider = provider3;
        this.repositoryProvider = provider4;
    }

    @Override
    public Object get() {
        // Arguments follow the view model's constructor: context, JalnoliaService, ApiService,
        // repository. This is not the field order.
        return new RecentContactsViewModel(this.contextProvider.get(), this.configProvider.get(), this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
