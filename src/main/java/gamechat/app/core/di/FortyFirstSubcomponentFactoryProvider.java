package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ActionSheetDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FortyFirstSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortyFirstSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ActionSheetDialogInjectorFactory(null);
    }
}
