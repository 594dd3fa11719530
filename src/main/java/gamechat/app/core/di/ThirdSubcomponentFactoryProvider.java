package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirdSubcomponentFactory on every call, bound to the stored component.
 */
public class ThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirdSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirdSubcomponentFactory(null);
    }
}
