package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtyThirdSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtyThirdSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtyThirdSubcomponentFactory(null);
    }
}
