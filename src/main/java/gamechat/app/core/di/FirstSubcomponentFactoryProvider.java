package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FirstSubcomponentFactory on every call, bound to the stored component.
 */
public class FirstSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FirstSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FirstSubcomponentFactory(null);
    }
}
