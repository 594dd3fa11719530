package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new AudioSettingDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FortyFourthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortyFourthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new AudioSettingDialogInjectorFactory(null);
    }
}
