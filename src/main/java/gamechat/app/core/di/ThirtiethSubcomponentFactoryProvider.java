package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtiethSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtiethSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtiethSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtiethSubcomponentFactory(null);
    }
}
