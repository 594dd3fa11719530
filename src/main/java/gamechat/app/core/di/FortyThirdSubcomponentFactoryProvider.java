package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortyThirdSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FortyThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortyThirdSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortyThirdSubcomponentFactory(null);
    }
}
