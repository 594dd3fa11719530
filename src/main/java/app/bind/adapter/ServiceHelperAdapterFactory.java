/*
 * Builds a new AvatarUploader on each get() from one ApiService and one FilePickerUploader, both
 * drawn from the stored providers.
 */
package app.bind.adapter;

import com.netease.gamechat.api.ApiService;

import app.upload.FilePickerUploader;
import javax.inject.Provider;

public final class ServiceHelperAdapterFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<FilePickerUploader> helperProvider;

    /**
     * The constructor only stores the providers; neither is asked for a value until get() runs.
     */
    public ServiceHelperAdapterFactory(Provider<ApiService> provider, Provider<FilePickerUploader> provider2) {
        this.apiServiceProvider = provider;
        this.helperProvider = provider2;
    }

    @Override
    public Object get() {
        return new AvatarUploader(this.apiServiceProvider.get(), this.helperProvider.get());
    }
}
