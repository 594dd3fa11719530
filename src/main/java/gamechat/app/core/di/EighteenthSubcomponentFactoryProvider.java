package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new SearchActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class EighteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public EighteenthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SearchActivityInjectorFactory(null);
    }
}
