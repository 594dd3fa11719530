/*
 * Supplies a new ServiceViewModel per get(), built from one ApiService that the stored provider is
 * asked for on every call.
 */
package app.room.settings;

import com.netease.gamechat.api.ApiService;
import javax.inject.Provider;

public final class ServiceHolderFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;

    public ServiceHolderFactory(Provider<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new ServiceViewModel(this.apiServiceProvider.get());
    }
}
