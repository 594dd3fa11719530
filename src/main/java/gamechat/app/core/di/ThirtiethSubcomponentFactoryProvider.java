package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new RegisterStepOneFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtiethSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtiethSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RegisterStepOneFragmentInjectorFactory(null);
    }
}
