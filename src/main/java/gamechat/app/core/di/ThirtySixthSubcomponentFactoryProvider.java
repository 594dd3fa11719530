package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtySixthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtySixthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtySixthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtySixthSubcomponentFactory(null);
    }
}
