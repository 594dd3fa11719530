package app.room.topic;

import com.netease.gamechat.api.ApiService;

/**
 * Each get() returns a new ApiViewModel wrapping the current ApiService.
 */
public final class ServiceWrapperFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;

    public ServiceWrapperFactory(v0.a.a<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new ApiViewModel(this.apiServiceProvider.get());
    }
}
