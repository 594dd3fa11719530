/*
 * Provider for RegisterStepOneViewModel, which takes no dependencies; each get returns a new
 * instance, while the nested holder keeps one shared factory.
 */
package app.di.providers;

import javax.inject.Provider;

public final class SingletonProviderFactory implements Provider<RegisterStepOneViewModel> {
    @Override
    public RegisterStepOneViewModel get()  {
        return new RegisterStepOneViewModel();
    }

    public static final class SingletonHolder {
        public static final SingletonProviderFactory INSTANCE = new SingletonProviderFactory();
    }
}
