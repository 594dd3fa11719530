package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new SplashActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyFourthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentyFourthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SplashActivityInjectorFactory(null);
    }
}
