package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new OpenBlackImpressionDialogInjectorFactory on every call, bound to the stored component.
 */
public class FortiethSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortiethSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new OpenBlackImpressionDialogInjectorFactory(null);
    }
}
