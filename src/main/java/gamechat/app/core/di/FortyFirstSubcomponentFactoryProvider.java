package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortyFirstSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FortyFirstSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortyFirstSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortyFirstSubcomponentFactory(null);
    }
}
