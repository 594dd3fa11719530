package gamechat.app.core.di;

import javax.inject.Provider;

/**
 * Returns a new EleventhSubcomponentFactory on every call, bound to the stored component.
 */
public class EleventhSubcomponentFactoryProvider implements Provider<Object> {
    public final DaggerAppComponent component;

    public EleventhSubcomponentFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new EleventhSubcomponentFactory(null);
    }
}
