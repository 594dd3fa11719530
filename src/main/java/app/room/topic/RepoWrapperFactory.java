package app.room.topic;

import app.repository.TopicRepository;

/**
 * Builds this package's TopicViewModel, which takes only the repository.
 */
public final class RepoWrapperFactory implements v0.a.a {
    public final v0.a.a<TopicRepository> repositoryProvider;

    public RepoWrapperFactory(v0.a.a<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new TopicViewModel(this.repositoryProvider.get());
    }
}
