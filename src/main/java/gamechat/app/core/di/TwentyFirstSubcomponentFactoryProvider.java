package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ReportActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyFirstSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentyFirstSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ReportActivityInjectorFactory(null);
    }
}
