package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new ChooseTopicActivityInjectorFactory on every call, bound to the stored component.
 */
public class SixthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public SixthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ChooseTopicActivityInjectorFactory(null);
    }
}
