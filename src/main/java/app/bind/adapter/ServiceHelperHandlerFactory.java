package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.upload.FilePickerUploader;

/**
 * Takes the same dependencies as ServiceHelperWorkerFactory but yields a new AvatarUploadViewModel
 * on each get() call.
 */
public final class ServiceHelperHandlerFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<FilePickerUploader> helperProvider;

    public ServiceHelperHandlerFactory(v0.a.a<ApiService> provider, v0.a.a<FilePickerUploader> provider2) {
        this.apiServiceProvider = provider;
        this.helperProvider = provider2;
    }

    @Override
    public Object get() {
        return new AvatarUploadViewModel(this.apiServiceProvider.get(), this.helperProvider.get());
    }
}
