package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new BindOrModifyGameActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentySecondSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentySecondSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new BindOrModifyGameActivityInjectorFactory(null);
    }
}
