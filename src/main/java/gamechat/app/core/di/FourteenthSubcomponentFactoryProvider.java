package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ChatActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FourteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FourteenthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ChatActivityInjectorFactory(null);
    }
}
