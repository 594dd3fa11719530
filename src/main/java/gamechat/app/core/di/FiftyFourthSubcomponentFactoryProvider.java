package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FiftyFourthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FiftyFourthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FiftyFourthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FiftyFourthSubcomponentFactory(null);
    }
}
