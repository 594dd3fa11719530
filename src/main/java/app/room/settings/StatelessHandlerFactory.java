/*
 * Returns a new ShareViewModel that takes no arguments on each get(); the factory holds no state,
 * so one instance can be shared.
 */
package app.room.settings;

import javax.inject.Provider;

public final class StatelessHandlerFactory implements Provider {

    // Holds the shared factory instance.
    public static final class InstanceHolder {
        /**
         * The JVM creates this when it first initializes InstanceHolder.
         */
        public static final StatelessHandlerFactory instance = new StatelessHandlerFactory();
    }

    @Override
    public Object get() {
        return new ShareViewModel();
    }
}
