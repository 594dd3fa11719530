/*
 * Returns a new PhotoUploadViewModel per get() from an ApiService and a FilePickerUploader, the
 * same two providers the AvatarUploader and AvatarUploadViewModel factories take.
 */
package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.upload.FilePickerUploader;
import javax.inject.Provider;

public final class ServiceHelperWorkerFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<FilePickerUploader> helperProvider;

    public ServiceHelperWorkerFactory(Provider<ApiService> provider, Provider<FilePickerUploader> provider2) {
        this.apiServiceProvider = provider;
        this.helperProvider = provider2;
    }

    @Override
    public Object get() {
        // Both providers are asked again on every call.
        return new PhotoUploadViewModel(this.apiServiceProvider.get(), this.helperProvider.get());
    }
}
