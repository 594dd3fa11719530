package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentyThirdSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentyThirdSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentyThirdSubcomponentFactory(null);
    }
}
