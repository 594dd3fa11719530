package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new BindGameAccountDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FiftySecondSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FiftySecondSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new BindGameAccountDialogInjectorFactory(null);
    }
}
