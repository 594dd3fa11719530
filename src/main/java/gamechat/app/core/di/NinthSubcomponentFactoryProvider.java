package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new EditPersonalPhotoActivityInjectorFactory on every call, bound to the stored component.
 */
public class NinthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public NinthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new EditPersonalPhotoActivityInjectorFactory(null);
    }
}
