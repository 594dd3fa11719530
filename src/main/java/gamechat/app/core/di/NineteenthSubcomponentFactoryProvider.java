package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new NineteenthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class NineteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public NineteenthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new NineteenthSubcomponentFactory(null);
    }
}
