package app.room.settings;

import android.content.Context;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;

/**
 * Each get() makes a new TopicListViewModel from all three providers.
 */
public final class ContextServiceRepoFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<Context> contextProvider;
    public final v0.a.a<TopicRepository> repositoryProvider;

    public ContextServiceRepoFactory(v0.a.a<Context> provider, v0.a.a<ApiService> provider2, v0.a.a<TopicRepository> provider3) {
        this.contextProvider = provider;
        this.apiServiceProvider = provider2;
        this.repositoryProvider = provider3;
    }

    @Override
    public Object get() {
        // Passed as context, ApiService, repository, the same order in which this constructor
        // receives its providers.
        return new TopicListViewModel(this.contextProvider.get(), this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
