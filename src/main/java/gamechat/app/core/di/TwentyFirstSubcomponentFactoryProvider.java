package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentyFirstSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyFirstSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentyFirstSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentyFirstSubcomponentFactory(null);
    }
}
