package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentyFifthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyFifthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentyFifthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentyFifthSubcomponentFactory(null);
    }
}
