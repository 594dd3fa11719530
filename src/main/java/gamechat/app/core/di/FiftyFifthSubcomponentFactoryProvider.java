package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ChatRoomServiceInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FiftyFifthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FiftyFifthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ChatRoomServiceInjectorFactory(null);
    }
}
