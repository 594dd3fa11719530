package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new FreeLoginDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FiftyFourthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FiftyFourthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FreeLoginDialogInjectorFactory(null);
    }
}
