package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new QuickMatchingFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyNinthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtyNinthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new QuickMatchingFragmentInjectorFactory(null);
    }
}
