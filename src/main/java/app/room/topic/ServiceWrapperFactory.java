/*
 * Builds a new ApiViewModel on each get() from one ApiService, which the stored provider is asked
 * for on every call.
 */
package app.room.topic;

import com.netease.gamechat.api.ApiService;
import javax.inject.Provider;

public final class ServiceWrapperFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;

    public ServiceWrapperFactory(Provider<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new ApiViewModel(this.apiServiceProvider.get());
    }
}
