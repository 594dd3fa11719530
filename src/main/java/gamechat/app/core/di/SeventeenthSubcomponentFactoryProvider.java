package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new SeventeenthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class SeventeenthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public SeventeenthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SeventeenthSubcomponentFactory(null);
    }
}
