package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new FiftySixthSubcomponentFactory on every call, bound to the stored component
 * instance.
 */
public class FiftySixthSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public FiftySixthSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FiftySixthSubcomponentFactory(null);
    }
}
