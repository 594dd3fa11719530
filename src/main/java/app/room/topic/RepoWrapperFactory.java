/*
 * Supplies a new TopicViewModel of this package per get(), built from one TopicRepository fetched
 * from the stored provider on each call.
 */
package app.room.topic;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class RepoWrapperFactory implements Provider {
    public final Provider<TopicRepository> repositoryProvider;

    public RepoWrapperFactory(Provider<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new TopicViewModel(this.repositoryProvider.get());
    }
}
