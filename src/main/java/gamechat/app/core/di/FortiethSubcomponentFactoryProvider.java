package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortiethSubcomponentFactory on every call, bound to the stored component.
 */
public class FortiethSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortiethSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortiethSubcomponentFactory(null);
    }
}
