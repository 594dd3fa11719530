package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtySecondSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtySecondSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtySecondSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtySecondSubcomponentFactory(null);
    }
}
