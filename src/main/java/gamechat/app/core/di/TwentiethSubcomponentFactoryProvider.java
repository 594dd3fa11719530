package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ChatRoomActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentiethSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentiethSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ChatRoomActivityInjectorFactory(null);
    }
}
