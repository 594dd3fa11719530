package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortyNinthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FortyNinthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortyNinthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortyNinthSubcomponentFactory(null);
    }
}
