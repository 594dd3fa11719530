package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new NimNotificationDispatchActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FifteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FifteenthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new NimNotificationDispatchActivityInjectorFactory(null);
    }
}
