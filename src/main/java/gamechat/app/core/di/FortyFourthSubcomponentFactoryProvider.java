package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortyFourthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FortyFourthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortyFourthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortyFourthSubcomponentFactory(null);
    }
}
