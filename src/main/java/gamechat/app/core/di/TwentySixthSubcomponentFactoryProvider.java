package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentySixthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentySixthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentySixthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentySixthSubcomponentFactory(null);
    }
}
