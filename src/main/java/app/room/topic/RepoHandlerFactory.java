package app.room.topic;

import app.repository.TopicRepository;

/**
 * Each get() returns a new ChooseTopicViewModel over the current repository.
 */
public final class RepoHandlerFactory implements v0.a.a {
    public final v0.a.a<TopicRepository> repositoryProvider;

    public RepoHandlerFactory(v0.a.a<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new ChooseTopicViewModel(this.repositoryProvider.get());
    }
}
