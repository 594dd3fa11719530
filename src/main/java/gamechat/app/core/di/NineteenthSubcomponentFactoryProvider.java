package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new FeedbackActivityInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class NineteenthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public NineteenthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FeedbackActivityInjectorFactory(null);
    }
}
