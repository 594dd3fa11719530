package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new MultiPickPhotosActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentyThirdSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new MultiPickPhotosActivityInjectorFactory(null);
    }
}
