package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new RecentContactFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtyThirdSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RecentContactFragmentInjectorFactory(null);
    }
}
