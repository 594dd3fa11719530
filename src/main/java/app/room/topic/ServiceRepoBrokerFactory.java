/*
 * Returns a new SuggestRoomsViewModel on each get(), built from an ApiService and then a
 * TopicRepository taken from the stored providers.
 */
package app.room.topic;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class ServiceRepoBrokerFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<TopicRepository> repositoryProvider;

    public ServiceRepoBrokerFactory(Provider<ApiService> provider, Provider<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        // Both providers are asked again on each call, the ApiService first.
        return new SuggestRoomsViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
