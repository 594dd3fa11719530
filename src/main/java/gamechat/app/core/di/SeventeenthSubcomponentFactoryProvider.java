package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new WatchingListActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class SeventeenthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public SeventeenthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new WatchingListActivityInjectorFactory(null);
    }
}
