package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new EighthSubcomponentFactory on every call, bound to the stored component.
 */
public class EighthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public EighthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new EighthSubcomponentFactory(null);
    }
}
