package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ChatRoomBaseActivityInjectorFactory on every call, bound to the stored component.
 */
public class FirstSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FirstSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ChatRoomBaseActivityInjectorFactory(null);
    }
}
