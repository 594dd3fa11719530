package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new BindGameFragmentInjectorFactory on every call, bound to the stored component.
 */
public class FiftiethSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FiftiethSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new BindGameFragmentInjectorFactory(null);
    }
}
