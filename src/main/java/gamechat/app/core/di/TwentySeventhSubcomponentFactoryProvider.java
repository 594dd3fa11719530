package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new LobbyFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class TwentySeventhSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public TwentySeventhSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new LobbyFragmentInjectorFactory(null);
    }
}
