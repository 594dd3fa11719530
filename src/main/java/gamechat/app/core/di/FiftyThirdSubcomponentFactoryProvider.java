package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FiftyThirdSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FiftyThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FiftyThirdSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FiftyThirdSubcomponentFactory(null);
    }
}
