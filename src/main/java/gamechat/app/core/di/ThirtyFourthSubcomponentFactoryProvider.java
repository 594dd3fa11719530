package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new RoomFilterDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyFourthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtyFourthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RoomFilterDialogInjectorFactory(null);
    }
}
