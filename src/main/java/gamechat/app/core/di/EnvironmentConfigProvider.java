package gamechat.app.core.di;

import app.di.AppDefaults;
import com.netease.gamechat.api.ApiService;

import javax.inject.Provider;

import app.dev.dialog.TestServerConfig;
import app.upload.FilePickerUploader;

public final class EnvironmentConfigProvider implements Provider<FilePickerUploader> {
    public final AppDefaults module;

    public EnvironmentConfigProvider(AppDefaults module) {
        this.module = module;
    }

    @Override
    public FilePickerUploader get() {
        // Outside debug builds the server settings are never read and useCustomServer stays false.
        boolean isDebug = ApiService.Companion.isDebug();
        boolean useCustomServer = false;
        if (isDebug) {
            String baseUrl = TestServerConfig.INSTANCE.readTestHost();
            // set only when an address is configured and not empty
            if (baseUrl != null && !baseUrl.equals("")) {
                useCustomServer = true;
            }
        }
        return new FilePickerUploader("gc", useCustomServer);
    }
}
