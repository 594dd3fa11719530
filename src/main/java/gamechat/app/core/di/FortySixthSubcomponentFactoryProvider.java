package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortySixthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FortySixthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortySixthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortySixthSubcomponentFactory(null);
    }
}
