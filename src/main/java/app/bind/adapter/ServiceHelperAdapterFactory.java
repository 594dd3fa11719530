package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.upload.FilePickerUploader;

/**
 * Unlike its neighbours, this yields an AvatarUploader rather than a view model, built anew on
 * each get().
 */
public final class ServiceHelperAdapterFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;
    public final v0.a.a<FilePickerUploader> helperProvider;

    public ServiceHelperAdapterFactory(v0.a.a<ApiService> provider, v0.a.a<FilePickerUploader> provider2) {
        this.apiServiceProvider = provider;
        this.helperProvider = provider2;
    }

    @Override
    public Object get() {
        return new AvatarUploader(this.apiServiceProvider.get(), this.helperProvider.get());
    }
}
