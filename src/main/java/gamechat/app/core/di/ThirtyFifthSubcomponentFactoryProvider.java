package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtyFifthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyFifthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtyFifthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtyFifthSubcomponentFactory(null);
    }
}
