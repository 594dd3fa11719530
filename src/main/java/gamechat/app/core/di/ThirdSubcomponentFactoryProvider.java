package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new LoginActivityInjectorFactory on every call, bound to the stored component.
 */
public class ThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirdSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new LoginActivityInjectorFactory(null);
    }
}
