package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtyFirstSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyFirstSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtyFirstSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtyFirstSubcomponentFactory(null);
    }
}
