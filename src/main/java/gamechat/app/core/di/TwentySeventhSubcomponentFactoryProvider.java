package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new TwentySeventhSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class TwentySeventhSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public TwentySeventhSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TwentySeventhSubcomponentFactory(null);
    }
}
