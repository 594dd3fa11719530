package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortySecondSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FortySecondSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortySecondSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortySecondSubcomponentFactory(null);
    }
}
