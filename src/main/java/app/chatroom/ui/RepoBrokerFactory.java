package app.chatroom.ui;

import app.repository.TopicRepository;

/**
 * Each get() returns a new BindAccountViewModel using only the repository.
 */
public final class RepoBrokerFactory implements v0.a.a {
    public final v0.a.a<TopicRepository> repositoryProvider;

    public RepoBrokerFactory(v0.a.a<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new BindAccountViewModel(this.repositoryProvider.get());
    }
}
