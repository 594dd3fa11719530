package gamechat.app.core.di;

import app.di.AppComponent;

import javax.inject.Provider;

/**
 * Returns a new FollowTeammatesDialogInjectorFactory on every call, bound to the stored component
 * instance.
 */
public class FortyNinthSubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponent component;

    public FortyNinthSubcomponentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FollowTeammatesDialogInjectorFactory(null);
    }
}
