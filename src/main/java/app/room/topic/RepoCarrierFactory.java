/*
 * Creates a new TopicViewModel2 on each get() from one TopicRepository, which the stored provider
 * is asked for on every call.
 */
package app.room.topic;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class RepoCarrierFactory implements Provider {
    public final Provider<TopicRepository> repositoryProvider;

    public RepoCarrierFactory(Provider<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new TopicViewModel2(this.repositoryProvider.get());
    }
}
