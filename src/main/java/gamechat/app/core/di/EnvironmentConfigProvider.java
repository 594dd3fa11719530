package gamechat.app.core.di;

import com.netease.gamechat.api.ApiService;

import javax.inject.Provider;

import gamechat.app.core.config.EnvironmentConfig;
import gamechat.app.core.settings.ServerSettings;

public final class EnvironmentConfigProvider implements Provider {
    public final AppModule module;

    public EnvironmentConfigProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Outside debug builds the server settings are never read and useCustomServer stays false.
        // In debug builds a null address also sets it.
        boolean isDebug = ApiService.Companion.isDebug();
        boolean useCustomServer = false;
        if (isDebug) {
            String baseUrl = ServerSettings.INSTANCE.getBaseUrl();
            // set unless the configured address is an empty string
            if (baseUrl == null ? true : !baseUrl.equals("")) {
                useCustomServer = true;
            }
        }
        return new EnvironmentConfig("gc", useCustomServer);
    }
}
