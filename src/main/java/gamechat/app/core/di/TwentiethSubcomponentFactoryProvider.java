package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentiethSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentiethSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentiethSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentiethSubcomponentFactory(null);
    }
}
