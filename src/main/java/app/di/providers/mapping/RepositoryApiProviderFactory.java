/*
 * Provider that returns a new JalnoliaViewModel on each get. Unlike the other factories, it passes
 * the JalnoliaService first and the ApiService second, matching the constructor order; both are
 * taken from their providers at call time.
 */
package app.di.providers.mapping;

import app.jalnolia.JalnoliaService;

import com.netease.gamechat.api.ApiService;

import javax.inject.Provider;

public final class RepositoryApiProviderFactory implements Provider<JalnoliaViewModel> {
    public final Provider<JalnoliaService> repositoryProvider;

    public final Provider<ApiService> apiServiceProvider;

    public RepositoryApiProviderFactory(Provider<JalnoliaService> repositoryProvider, Provider<ApiService> apiServiceProvider)  {
        this.repositoryProvider = repositoryProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public JalnoliaViewModel get()  {
        return new JalnoliaViewModel(this.repositoryProvider.get(), this.apiServiceProvider.get());
    }
}
