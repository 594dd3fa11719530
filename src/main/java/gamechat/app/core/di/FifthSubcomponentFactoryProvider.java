package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new CreateRoomActivityInjectorFactory on every call, bound to the stored component.
 */
public class FifthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FifthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new CreateRoomActivityInjectorFactory(null);
    }
}
