package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new BaseDialogFragmentInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FiftyThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FiftyThirdSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new BaseDialogFragmentInjectorFactory(null);
    }
}
