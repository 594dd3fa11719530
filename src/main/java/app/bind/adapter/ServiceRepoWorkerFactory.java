/*
 * Supplies a new TopicViewModel per get(), built from an ApiService and a TopicRepository drawn
 * from the stored providers.
 */
package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class ServiceRepoWorkerFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<TopicRepository> repositoryProvider;

    public ServiceRepoWorkerFactory(Provider<ApiService> provider, Provider<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        // The unimported TopicViewModel resolves to this package's class, not the one-argument
        // TopicViewModel that app.room.topic builds.
        return new TopicViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
