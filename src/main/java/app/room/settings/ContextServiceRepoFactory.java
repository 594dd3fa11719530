/*
 * Creates a new TopicListViewModel on each get() from a Context, an ApiService and a
 * TopicRepository drawn from the stored providers; the constructor only stores them.
 */
package app.room.settings;

import android.content.Context;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import javax.inject.Provider;

public final class ContextServiceRepoFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<Context> contextProvider;
    public final Provider<TopicRepository> repositoryProvider;

    public ContextServiceRepoFactory(Provider<Context> provider, Provider<ApiService> provider2, Provider<TopicRepository> provider3) {
        this.contextProvider = provider;
        this.apiServiceProvider = provider2;
        this.repositoryProvider = provider3;
    }

    @Override
    public Object get() {
        // The providers are asked left to right: context, then ApiService, then repository.
        return new TopicListViewModel(this.contextProvider.get(), this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
