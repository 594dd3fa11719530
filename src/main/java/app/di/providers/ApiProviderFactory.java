/*
 * Provider that returns a new RegisterStepTwoViewModel on each get, resolving its ApiService from
 * the wrapped provider at that call.
 */
package app.di.providers;

import com.netease.gamechat.api.ApiService;

import javax.inject.Provider;

public final class ApiProviderFactory implements Provider<RegisterStepTwoViewModel> {
    public final Provider<ApiService> apiServiceProvider;

    public ApiProviderFactory(Provider<ApiService> apiServiceProvider)  {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public RegisterStepTwoViewModel get()  {
        return new RegisterStepTwoViewModel(this.apiServiceProvider.get());
    }
}
