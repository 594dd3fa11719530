package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FourthSubcomponentFactory on every call, bound to the stored component.
 */
public class FourthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FourthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FourthSubcomponentFactory(null);
    }
}
