package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ImageViewerActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class SixteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public SixteenthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ImageViewerActivityInjectorFactory(null);
    }
}
