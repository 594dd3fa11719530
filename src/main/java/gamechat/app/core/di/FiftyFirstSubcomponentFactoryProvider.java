package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new PickPeopleNumDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FiftyFirstSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FiftyFirstSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new PickPeopleNumDialogInjectorFactory(null);
    }
}
