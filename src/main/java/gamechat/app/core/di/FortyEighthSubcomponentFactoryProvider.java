package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortyEighthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FortyEighthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortyEighthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortyEighthSubcomponentFactory(null);
    }
}
