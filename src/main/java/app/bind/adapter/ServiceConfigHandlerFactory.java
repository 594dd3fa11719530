package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.jalnolia.JalnoliaService;

/**
 * Each get() builds a new UserInfoViewModel from the ApiService and then the JalnoliaService, in
 * that argument order.
 */
public final class ServiceConfigHandlerFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<JalnoliaService> configProvider;

    public ServiceConfigHandlerFactory(v0.a.a<ApiService> provider, v0.a.a<JalnoliaService> provider2) {
        this.apiServiceProvider = provider;
        this.configProvider = provider2;
    }

    @Override
    public Object get() {
        return new UserInfoViewModel(this.apiServiceProvider.get(), this.configProvider.get());
    }
}
