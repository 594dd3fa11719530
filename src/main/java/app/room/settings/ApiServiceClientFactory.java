package app.room.settings;

import com.netease.gamechat.api.ApiService;

/**
 * Each get() builds a new UserListViewModel; no instance is kept between calls.
 */
public final class ApiServiceClientFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;

    public ApiServiceClientFactory(v0.a.a<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new UserListViewModel(this.apiServiceProvider.get());
    }
}
