package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new SixthSubcomponentFactory on every call, bound to the stored component.
 */
public class SixthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public SixthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SixthSubcomponentFactory(null);
    }
}
