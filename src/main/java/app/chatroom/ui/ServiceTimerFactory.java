package app.chatroom.ui;

import com.netease.gamechat.api.ApiService;

/**
 * Yields a new UserCardViewModel on each get(), built from the ApiService.
 */
public final class ServiceTimerFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;

    public ServiceTimerFactory(v0.a.a<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new UserCardViewModel(this.apiServiceProvider.get());
    }
}
