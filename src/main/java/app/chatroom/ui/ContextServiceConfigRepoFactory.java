package app.chatroom.ui;

import android.content.Context;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;
import app.jalnolia.JalnoliaService;

/**
 * Takes the same four dependencies as the RecentContactsViewModel factory, but here ApiService
 * comes before JalnoliaService.
 */
public final class ContextServiceConfigRepoFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<Context> contextProvider;
    public final v0.a.a<JalnoliaService> configProvider;
    public final v0.a.a<TopicRepository> repositoryProvider;

    public ContextServiceConfigRepoFactory(v0.a.a<Context> provider, v0.a.a<ApiService> provider2, v0.a.a<JalnoliaService> provider3, v0.a.a<TopicRepository> provider4) {
        this.contextProvider = provider;
        this.apiServiceProvider = provider2;
        this.configProvider = provider3;
        this.repositoryProvider = provider4;
    }

    @Override
    public Object get() {
        // Order follows ChatRoomViewModel's constructor: context, ApiService, JalnoliaService,
        // repository.
        return new ChatRoomViewModel(this.contextProvider.get(), this.apiServiceProvider.get(), this.configProvider.get(), this.repositoryProvider.get());
    }
}
