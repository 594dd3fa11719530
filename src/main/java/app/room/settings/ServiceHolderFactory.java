package app.room.settings;

import com.netease.gamechat.api.ApiService;

/**
 * Each get() call returns a fresh ServiceViewModel built from the current ApiService.
 */
public final class ServiceHolderFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;

    public ServiceHolderFactory(v0.a.a<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new ServiceViewModel(this.apiServiceProvider.get());
    }
}
