package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new AgePickerDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtySecondSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtySecondSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new AgePickerDialogInjectorFactory(null);
    }
}
