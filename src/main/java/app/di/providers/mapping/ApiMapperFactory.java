/*
 * Provider that builds a new TopicViewModel2 on each get, passing the ApiService and
 * TopicRepository from their providers. The field named mapperProvider holds the TopicRepository
 * provider.
 */
package app.di.providers.mapping;

import com.netease.gamechat.api.ApiService;

import app.repository.TopicRepository;

import javax.inject.Provider;

public final class ApiMapperFactory implements Provider<TopicViewModel2> {
    public final Provider<ApiService> apiServiceProvider;

    public final Provider<TopicRepository> mapperProvider;

    public ApiMapperFactory(Provider<ApiService> apiServiceProvider, Provider<TopicRepository> mapperProvider)  {
        this.apiServiceProvider = apiServiceProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public TopicViewModel2 get()  {
        return new TopicViewModel2(this.apiServiceProvider.get(), this.mapperProvider.get());
    }
}
