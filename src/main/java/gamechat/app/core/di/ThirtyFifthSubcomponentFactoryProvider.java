package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ChooseTopicFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class ThirtyFifthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public ThirtyFifthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ChooseTopicFragmentInjectorFactory(null);
    }
}
