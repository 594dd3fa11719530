package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FiftiethSubcomponentFactory on every call, bound to the stored component.
 */
public class FiftiethSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FiftiethSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FiftiethSubcomponentFactory(null);
    }
}
