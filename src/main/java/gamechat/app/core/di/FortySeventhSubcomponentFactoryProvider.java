package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FortySeventhSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FortySeventhSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FortySeventhSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FortySeventhSubcomponentFactory(null);
    }
}
