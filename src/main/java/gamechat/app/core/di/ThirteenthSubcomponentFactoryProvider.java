package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new SystemMsgActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirteenthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SystemMsgActivityInjectorFactory(null);
    }
}
