package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new LoginOptionDialogFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentyNinthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentyNinthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new LoginOptionDialogFragmentInjectorFactory(null);
    }
}
