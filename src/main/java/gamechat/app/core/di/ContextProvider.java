/*
 * Supplies a Context by asking the Application provider for its application context on every
 * get().
 */
package gamechat.app.core.di;

import app.di.AppDefaults;
import android.app.Application;

import javax.inject.Provider;

public final class ContextProvider implements Provider {
    public final AppDefaults module;
    public final Provider<Application> applicationProvider;

    public ContextProvider(AppDefaults module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get() {
        Application application = applicationProvider.get();
        // The application context lives as long as the process, unlike an Activity context, so
        // holding it does not keep a screen in memory.
        return application.getApplicationContext();
    }
}
