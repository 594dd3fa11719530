/*
 * Provider that creates a fresh FreeLoginViewModel on every get, fetching a Context, an ApiService
 * and a JalnoliaService from the three injected providers at call time. Argument order follows the
 * view model's constructor: context, API service, then the Jalnolia service.
 */
package app.di.providers;

import android.content.Context;

import app.jalnolia.JalnoliaService;

import com.netease.gamechat.api.ApiService;

import javax.inject.Provider;

public final class ContextApiProviderFactory implements Provider<FreeLoginViewModel> {
    public final Provider<Context> contextProvider;

    public final Provider<ApiService> apiServiceProvider;

    public final Provider<JalnoliaService> repositoryProvider;

    public ContextApiProviderFactory(Provider<Context> contextProvider, Provider<ApiService> apiServiceProvider, Provider<JalnoliaService> repositoryProvider)  {
        this.contextProvider = contextProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public FreeLoginViewModel get()  {
        return new FreeLoginViewModel(this.contextProvider.get(), this.apiServiceProvider.get(), this.repositoryProvider.get());
    }
}
