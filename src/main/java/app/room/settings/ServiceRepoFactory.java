package app.room.settings;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;

/**
 * Each get() builds a new TopicRoomViewModel, passing ApiService first and then the repository.
 */
public final class ServiceRepoFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<TopicRepository> repositoryProvider;

    public ServiceRepoFactory(v0.a.a<ApiService> provider, v0.a.a<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        return new TopicRoomViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
