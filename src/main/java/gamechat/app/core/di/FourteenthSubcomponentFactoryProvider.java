package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FourteenthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FourteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FourteenthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FourteenthSubcomponentFactory(null);
    }
}
