/*
 * Builds a new UserListViewModel per get() from one ApiService, which the stored provider is asked
 * for on every call.
 */
package app.room.settings;

import com.netease.gamechat.api.ApiService;
import javax.inject.Provider;

public final class ApiServiceClientFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;

    public ApiServiceClientFactory(Provider<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new UserListViewModel(this.apiServiceProvider.get());
    }
}
