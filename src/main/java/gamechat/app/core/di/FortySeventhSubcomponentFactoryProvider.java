package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ShareDialogFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FortySeventhSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortySeventhSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ShareDialogFragmentInjectorFactory(null);
    }
}
