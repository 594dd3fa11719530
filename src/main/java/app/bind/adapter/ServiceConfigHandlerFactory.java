package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.jalnolia.JalnoliaService;
import javax.inject.Provider;

/**
 * Each get() builds a new UserInfoViewModel from the ApiService and then the JalnoliaService, in
 * that argument order.
 */
public final class ServiceConfigHandlerFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<JalnoliaService> configProvider;

    public ServiceConfigHandlerFactory(Provider<ApiService> provider, Provider<JalnoliaService> provider2) {
        this.apiServiceProvider = provider;
        this.configProvider = provider2;
    }

    @Override
    public Object get() {
        return new UserInfoViewModel(this.apiServiceProvider.get(), this.configProvider.get());
    }
}
