package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

/**
 * Each get() returns a new UserViewModel built from the current ApiService.
 */
public final class ServiceWorkerFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;

    public ServiceWorkerFactory(v0.a.a<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new UserViewModel(this.apiServiceProvider.get());
    }
}
