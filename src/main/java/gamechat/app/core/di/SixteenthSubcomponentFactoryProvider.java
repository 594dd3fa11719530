package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new SixteenthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class SixteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public SixteenthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SixteenthSubcomponentFactory(null);
    }
}
