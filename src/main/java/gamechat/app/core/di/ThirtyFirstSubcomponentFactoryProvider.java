package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new RegisterStepTwoFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyFirstSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtyFirstSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RegisterStepTwoFragmentInjectorFactory(null);
    }
}
