package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FiftyFifthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FiftyFifthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FiftyFifthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FiftyFifthSubcomponentFactory(null);
    }
}
