package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortyFifthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FortyFifthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortyFifthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortyFifthSubcomponentFactory(null);
    }
}
