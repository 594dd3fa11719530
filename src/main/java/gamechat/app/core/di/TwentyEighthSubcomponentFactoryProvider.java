package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentyEighthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyEighthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentyEighthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentyEighthSubcomponentFactory(null);
    }
}
