/*
 * Supplies a new AvatarUploadViewModel per get(), built from the ApiService and then the
 * FilePickerUploader drawn from the stored providers.
 */
package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.upload.FilePickerUploader;
import javax.inject.Provider;

public final class ServiceHelperHandlerFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<FilePickerUploader> helperProvider;

    public ServiceHelperHandlerFactory(Provider<ApiService> provider, Provider<FilePickerUploader> provider2) {
        this.apiServiceProvider = provider;
        this.helperProvider = provider2;
    }

    @Override
    public Object get() {
        // Because the raw Provider is implemented, the return type is Object and callers must cast
        // it.
        return new AvatarUploadViewModel(this.apiServiceProvider.get(), this.helperProvider.get());
    }
}
