/*
 * Provider that builds a new RegisterViewModel on each get, passing the current ApiService,
 * FilePickerUploader and JalnoliaService from their own providers in that order.
 */
package app.di.providers;

import app.upload.FilePickerUploader;
import app.jalnolia.JalnoliaService;

import com.netease.gamechat.api.ApiService;

import javax.inject.Provider;

public final class ApiDataRepositoryFactory implements Provider<RegisterViewModel> {
    public final Provider<ApiService> apiServiceProvider;

    /**
     * Despite its name, this supplies the FilePickerUploader, the second constructor argument.
     */
    public final Provider<FilePickerUploader> dataSourceProvider;

    public final Provider<JalnoliaService> repositoryProvider;

    public ApiDataRepositoryFactory(Provider<ApiService> apiServiceProvider, Provider<FilePickerUploader> dataSourceProvider, Provider<JalnoliaService> repositoryProvider)  {
        this.apiServiceProvider = apiServiceProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public RegisterViewModel get()  {
        return new RegisterViewModel(this.apiServiceProvider.get(), this.dataSourceProvider.get(), this.repositoryProvider.get());
    }
}
