package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentySecondSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentySecondSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentySecondSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentySecondSubcomponentFactory(null);
    }
}
