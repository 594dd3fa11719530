/*
 * Creates a new BindAccountViewModel per get() from one TopicRepository, which the stored provider
 * is asked for each time get() runs.
 */
package app.chatroom.ui;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class RepoBrokerFactory implements Provider {
    public final Provider<TopicRepository> repositoryProvider;

    public RepoBrokerFactory(Provider<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new BindAccountViewModel(this.repositoryProvider.get());
    }
}
