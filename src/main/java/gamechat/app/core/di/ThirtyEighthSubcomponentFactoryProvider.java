package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new InstantMatchDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyEighthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtyEighthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new InstantMatchDialogInjectorFactory(null);
    }
}
