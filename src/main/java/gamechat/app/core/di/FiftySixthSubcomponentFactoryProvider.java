package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ReLoginHandlerInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FiftySixthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FiftySixthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ReLoginHandlerInjectorFactory(null);
    }
}
