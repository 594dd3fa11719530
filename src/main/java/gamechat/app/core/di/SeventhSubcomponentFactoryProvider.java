package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new SettingActivityInjectorFactory on every call, bound to the stored component.
 */
public class SeventhSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public SeventhSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SettingActivityInjectorFactory(null);
    }
}
