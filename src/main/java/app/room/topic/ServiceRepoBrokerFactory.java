package app.room.topic;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;

/**
 * Each get() builds a new SuggestRoomsViewModel, reading the ApiService and repository providers
 * on every call.
 */
public final class ServiceRepoBrokerFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<TopicRepository> repositoryProvider;

    public ServiceRepoBrokerFactory(v0.a.a<ApiService> provider, v0.a.a<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        return new SuggestRoomsViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
