package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new UserProfileFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyEighthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentyEighthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new UserProfileFragmentInjectorFactory(null);
    }
}
