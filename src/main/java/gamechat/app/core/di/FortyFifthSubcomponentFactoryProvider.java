package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new RoomSettingDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FortyFifthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortyFifthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RoomSettingDialogInjectorFactory(null);
    }
}
