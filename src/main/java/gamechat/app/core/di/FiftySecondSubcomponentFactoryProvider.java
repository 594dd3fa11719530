package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FiftySecondSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FiftySecondSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FiftySecondSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FiftySecondSubcomponentFactory(null);
    }
}
