/*
 * Creates a new UserProfileViewModel on each get() from an ApiService and a TopicRepository taken
 * from the two stored providers, in that argument order.
 */
package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class ServiceRepoAdapterFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<TopicRepository> repositoryProvider;

    public ServiceRepoAdapterFactory(Provider<ApiService> provider, Provider<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        // The ApiService is fetched before the repository, because Java evaluates arguments left
        // to right.
        return new UserProfileViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
