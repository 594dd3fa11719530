package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentyFourthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyFourthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentyFourthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentyFourthSubcomponentFactory(null);
    }
}
