package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new MainActivityInjectorFactory on every call, bound to the stored component.
 */
public class SecondSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public SecondSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new MainActivityInjectorFactory(null);
    }
}
