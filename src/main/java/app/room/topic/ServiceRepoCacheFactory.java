package app.room.topic;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;

/**
 * Each get() builds a new TopicOptionsViewModel, passing ApiService first and the repository
 * second.
 */
public final class ServiceRepoCacheFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<TopicRepository> repositoryProvider;

    public ServiceRepoCacheFactory(v0.a.a<ApiService> provider, v0.a.a<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        return new TopicOptionsViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
