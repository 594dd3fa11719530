package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ChooseRoomOptionsFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtySixthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtySixthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ChooseRoomOptionsFragmentInjectorFactory(null);
    }
}
