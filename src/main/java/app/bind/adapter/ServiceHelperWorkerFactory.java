package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.upload.FilePickerUploader;

/**
 * Each get() makes a new PhotoUploadViewModel, with ApiService first and FilePickerUploader
 * second, matching its constructor.
 */
public final class ServiceHelperWorkerFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<FilePickerUploader> helperProvider;

    public ServiceHelperWorkerFactory(v0.a.a<ApiService> provider, v0.a.a<FilePickerUploader> provider2) {
        this.apiServiceProvider = provider;
        this.helperProvider = provider2;
    }

    @Override
    public Object get() {
        return new PhotoUploadViewModel(this.apiServiceProvider.get(), this.helperProvider.get());
    }
}
