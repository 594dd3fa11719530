package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;

/**
 * Each get() creates a new UserProfileViewModel, passing ApiService before the repository as the
 * constructor expects.
 */
public final class ServiceRepoAdapterFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<TopicRepository> repositoryProvider;

    public ServiceRepoAdapterFactory(v0.a.a<ApiService> provider, v0.a.a<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        return new UserProfileViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
