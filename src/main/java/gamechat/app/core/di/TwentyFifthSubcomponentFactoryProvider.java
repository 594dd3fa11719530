package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new WebViewActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyFifthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentyFifthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new WebViewActivityInjectorFactory(null);
    }
}
