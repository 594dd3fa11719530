package app.chatroom.ui;

import com.netease.gamechat.api.ApiService;
import javax.inject.Provider;

/**
 * Yields a new UserCardViewModel on each get(), built from the ApiService.
 */
public final class ServiceTimerFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;

    public ServiceTimerFactory(Provider<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new UserCardViewModel(this.apiServiceProvider.get());
    }
}
