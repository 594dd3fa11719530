package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwelfthSubcomponentFactory on every call, bound to the stored component.
 */
public class TwelfthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwelfthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwelfthSubcomponentFactory(null);
    }
}
