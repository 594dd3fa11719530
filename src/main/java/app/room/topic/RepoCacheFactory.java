package app.room.topic;

import app.repository.TopicRepository;

/**
 * Each get() returns a new TopicInputViewModel over the current repository.
 */
public final class RepoCacheFactory implements v0.a.a {
    public final v0.a.a<TopicRepository> repositoryProvider;

    public RepoCacheFactory(v0.a.a<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new TopicInputViewModel(this.repositoryProvider.get());
    }
}
