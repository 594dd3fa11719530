/*
 * Creates a new TopicViewModel from the app.bind.adapter package on each get, resolving ApiService
 * and TopicRepository lazily. It takes the same inputs as the TopicViewModel2 factory in this
 * package but yields the other view model type.
 */
package app.di.providers.mapping;

import app.bind.adapter.TopicViewModel;
import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;

import javax.inject.Provider;

public final class ApiMapperProviderFactory implements Provider<TopicViewModel> {
    public final Provider<ApiService> apiServiceProvider;

    public final Provider<TopicRepository> mapperProvider;

    public ApiMapperProviderFactory(Provider<ApiService> apiServiceProvider, Provider<TopicRepository> mapperProvider)  {
        this.apiServiceProvider = apiServiceProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public TopicViewModel get()  {
        return new TopicViewModel(this.apiServiceProvider.get(), this.mapperProvider.get());
    }
}
