/*
 * Builds a new ChooseTopicViewModel per get() from one TopicRepository, which the stored provider
 * is asked for on every call.
 */
package app.room.topic;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class RepoHandlerFactory implements Provider {
    public final Provider<TopicRepository> repositoryProvider;

    public RepoHandlerFactory(Provider<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new ChooseTopicViewModel(this.repositoryProvider.get());
    }
}
