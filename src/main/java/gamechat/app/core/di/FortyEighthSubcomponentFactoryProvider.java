package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new UserCardDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FortyEighthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortyEighthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new UserCardDialogInjectorFactory(null);
    }
}
