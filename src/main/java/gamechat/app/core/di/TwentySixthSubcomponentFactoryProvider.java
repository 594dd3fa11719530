package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new BaseFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentySixthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentySixthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new BaseFragmentInjectorFactory(null);
    }
}
