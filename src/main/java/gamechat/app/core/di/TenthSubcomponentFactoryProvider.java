package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TenthSubcomponentFactory on every call, bound to the stored component.
 */
public class TenthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TenthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TenthSubcomponentFactory(null);
    }
}
