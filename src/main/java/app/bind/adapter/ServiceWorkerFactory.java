/*
 * Builds a new UserViewModel on each get() from one ApiService, and the stored provider is asked
 * again on every call.
 */
package app.bind.adapter;

import com.netease.gamechat.api.ApiService;
import javax.inject.Provider;

public final class ServiceWorkerFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;

    public ServiceWorkerFactory(Provider<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new UserViewModel(this.apiServiceProvider.get());
    }
}
