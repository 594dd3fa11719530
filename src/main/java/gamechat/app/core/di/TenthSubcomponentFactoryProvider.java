package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new PhotoPreviewActivityInjectorFactory on every call, bound to the stored component.
 */
public class TenthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TenthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new PhotoPreviewActivityInjectorFactory(null);
    }
}
