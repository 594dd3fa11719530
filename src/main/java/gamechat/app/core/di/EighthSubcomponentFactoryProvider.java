package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new EditingUserInfoActivityInjectorFactory on every call, bound to the stored component.
 */
public class EighthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public EighthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new EditingUserInfoActivityInjectorFactory(null);
    }
}
