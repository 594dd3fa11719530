package app.chatroom.ui;

import android.content.Context;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import app.jalnolia.JalnoliaService;
import javax.inject.Provider;

/**
 * Takes the same four dependencies as the RecentContactsViewModel factory, but here ApiService
 * comes before JalnoliaService.
 */
public final class ContextServiceConfigRepoFactory implements Provider {
    /**
     * The fields are declared in a different order from the constructor's parameters, so the
     * constructor's assignments, not the declarations, pair each provider with its argument.
     */
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<Context> contextProvider;
    public final Provider<JalnoliaService> configProvider;
    public final Provider<TopicRepository> repositoryProvider;

    /**
     * Only stores the four providers; none is asked for a value here, so every lookup waits until
     * get().
     */
    public ContextServiceConfigRepoFactory(Provider<Context> provider, Provider<ApiService> provider2, Provider<JalnoliaService> provider3, Provider<TopicRepository> provider4) {
        this.contextProvider = provider;
        this.apiServiceProvider = provider2;
        this.configProvider = provider3;
        this.repositoryProvider = provider4;
    }

    /**
     * Each call fetches all four values again; if a provider throws, the later ones are not asked
     * and no view model is returned.
     */
    @Override
    public Object get() {
        // Order follows ChatRoomViewModel's constructor: context, ApiService, JalnoliaService,
        // repository.
        return new ChatRoomViewModel(this.contextProvider.get(), this.apiServiceProvider.get(), this.configProvider.get(), this.repositoryProvider.get());
    }
}
