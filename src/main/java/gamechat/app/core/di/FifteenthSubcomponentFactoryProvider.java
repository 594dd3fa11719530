package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FifteenthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FifteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FifteenthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FifteenthSubcomponentFactory(null);
    }
}
