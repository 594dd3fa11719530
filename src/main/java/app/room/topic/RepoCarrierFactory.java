package app.room.topic;

import app.repository.TopicRepository;

/**
 * Builds TopicViewModel2, not TopicViewModel; a new one is made on each get().
 */
public final class RepoCarrierFactory implements v0.a.a {
    public final v0.a.a<TopicRepository> repositoryProvider;

    public RepoCarrierFactory(v0.a.a<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new TopicViewModel2(this.repositoryProvider.get());
    }
}
