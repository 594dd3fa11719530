package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtyFourthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyFourthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtyFourthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtyFourthSubcomponentFactory(null);
    }
}
