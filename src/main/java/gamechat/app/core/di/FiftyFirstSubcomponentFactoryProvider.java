package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FiftyFirstSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FiftyFirstSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FiftyFirstSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FiftyFirstSubcomponentFactory(null);
    }
}
