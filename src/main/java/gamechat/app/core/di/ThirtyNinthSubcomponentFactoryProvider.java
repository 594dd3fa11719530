package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtyNinthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyNinthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtyNinthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtyNinthSubcomponentFactory(null);
    }
}
