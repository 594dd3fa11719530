package app.di.providers;

import com.netease.gamechat.api.ApiService;

import javax.inject.Provider;

public final class ApiProviderFactory implements Provider<FavourGameViewModel> {
    public final Provider<ApiService> apiServiceProvider;

    public ApiProviderFactory(Provider<ApiService> apiServiceProvider)  {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public FavourGameViewModel get()  {
        return new FavourGameViewModel(this.apiServiceProvider.get());
    }
}
