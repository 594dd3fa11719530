/*
 * Supplies a new TopicInputViewModel per get(), built from one TopicRepository that the stored
 * provider is asked for on every call.
 */
package app.room.topic;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class RepoCacheFactory implements Provider {
    public final Provider<TopicRepository> repositoryProvider;

    public RepoCacheFactory(Provider<TopicRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new TopicInputViewModel(this.repositoryProvider.get());
    }
}
