package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new RegisterActivityInjectorFactory on every call, bound to the stored component.
 */
public class FourthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FourthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RegisterActivityInjectorFactory(null);
    }
}
