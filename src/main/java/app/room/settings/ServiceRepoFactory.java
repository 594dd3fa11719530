/*
 * Builds a new TopicRoomViewModel on each get() from an ApiService and then a TopicRepository
 * taken from the two stored providers.
 */
package app.room.settings;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class ServiceRepoFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<TopicRepository> repositoryProvider;

    /**
     * Only stores the providers; their values are fetched in get().
     */
    public ServiceRepoFactory(Provider<ApiService> provider, Provider<TopicRepository> provider2) {
        this.apiServiceProvider = provider;
        this.repositoryProvider = provider2;
    }

    @Override
    public Object get() {
        return new TopicRoomViewModel(this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
