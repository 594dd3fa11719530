package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirteenthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirteenthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirteenthSubcomponentFactory(null);
    }
}
