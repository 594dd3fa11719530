/*
 * Provider that constructs a fresh BlackListViewModel on each get, resolving its ApiService from
 * the injected provider only when get runs, so no instance is cached.
 */
package app.blacklist;

import com.netease.gamechat.api.ApiService;

import javax.inject.Provider;

public final class ApiOnlyProviderFactory implements Provider<BlackListViewModel> {
    public final Provider<ApiService> apiServiceProvider;

    public ApiOnlyProviderFactory(Provider<ApiService> apiServiceProvider)  {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public BlackListViewModel get()  {
        return new BlackListViewModel(this.apiServiceProvider.get());
    }
}
