package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new SeventhSubcomponentFactory on every call, bound to the stored component.
 */
public class SeventhSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public SeventhSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SeventhSubcomponentFactory(null);
    }
}
