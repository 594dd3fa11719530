/*
 * Creates a new TopicOptionsViewModel per get() from an ApiService and then a TopicRepository
 * taken from the stored providers.
 */
package app.room.topic;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class ServiceRepoCacheFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<TopicRepository> repositoryProvider;

    /**
     * Only stores the providers; neither is asked for a value until get() runs.
     */
    public ServiceRepoCacheFactory(Provider<ApiService> provider, Provider<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        return new TopicOptionsViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
