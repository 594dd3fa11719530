package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new RoomSettingFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FortySixthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortySixthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RoomSettingFragmentInjectorFactory(null);
    }
}
