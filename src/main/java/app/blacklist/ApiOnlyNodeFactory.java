/*
 * Provider that builds a new ApiHolder on every get call, taking the ApiService from the wrapped
 * provider at that moment rather than at construction.
 */
package app.blacklist;

import com.netease.gamechat.api.ApiService;

import javax.inject.Provider;

public final class ApiOnlyNodeFactory implements Provider<ApiHolder> {
    public final Provider<ApiService> apiServiceProvider;

    public ApiOnlyNodeFactory(Provider<ApiService> apiServiceProvider)  {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public ApiHolder get()  {
        return new ApiHolder(this.apiServiceProvider.get());
    }
}
