package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new ThirtySeventhSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtySeventhSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public ThirtySeventhSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ThirtySeventhSubcomponentFactory(null);
    }
}
