package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FifthSubcomponentFactory on every call, bound to the stored component.
 */
public class FifthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FifthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FifthSubcomponentFactory(null);
    }
}
