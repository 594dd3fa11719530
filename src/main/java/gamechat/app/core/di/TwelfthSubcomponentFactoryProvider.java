package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new MyActivityInjectorFactory on every call, bound to the stored component.
 */
public class TwelfthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwelfthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new MyActivityInjectorFactory(null);
    }
}
