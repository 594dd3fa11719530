package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new EighteenthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class EighteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public EighteenthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new EighteenthSubcomponentFactory(null);
    }
}
