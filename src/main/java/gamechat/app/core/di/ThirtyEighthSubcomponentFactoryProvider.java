package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtyEighthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyEighthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtyEighthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtyEighthSubcomponentFactory(null);
    }
}
