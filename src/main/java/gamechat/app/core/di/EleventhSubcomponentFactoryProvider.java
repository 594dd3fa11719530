package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new BlackListActivityInjectorFactory on every call, bound to the stored component.
 */
public class EleventhSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public EleventhSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new BlackListActivityInjectorFactory(null);
    }
}
