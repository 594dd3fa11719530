package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new NinthSubcomponentFactory on every call, bound to the stored component.
 */
public class NinthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public NinthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new NinthSubcomponentFactory(null);
    }
}
