package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new WatchingFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FortySecondSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortySecondSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new WatchingFragmentInjectorFactory(null);
    }
}
