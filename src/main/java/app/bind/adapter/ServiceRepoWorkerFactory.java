package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;

/**
 * Builds this package's two-argument TopicViewModel; app.room.topic has its own one-argument
 * TopicViewModel.
 */
public final class ServiceRepoWorkerFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<TopicRepository> repositoryProvider;

    public ServiceRepoWorkerFactory(v0.a.a<ApiService> provider, v0.a.a<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        return new TopicViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
