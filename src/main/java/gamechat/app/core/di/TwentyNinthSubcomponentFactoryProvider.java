package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentyNinthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyNinthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentyNinthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentyNinthSubcomponentFactory(null);
    }
}
