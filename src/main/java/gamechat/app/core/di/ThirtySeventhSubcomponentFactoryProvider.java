package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new RoomOptionalsFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtySeventhSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtySeventhSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RoomOptionalsFragmentInjectorFactory(null);
    }
}
