package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new SecondSubcomponentFactory on every call, bound to the stored component.
 */
public class SecondSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public SecondSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SecondSubcomponentFactory(null);
    }
}
