package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new LaunchGroupChatDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FortyThirdSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortyThirdSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new LaunchGroupChatDialogInjectorFactory(null);
    }
}
