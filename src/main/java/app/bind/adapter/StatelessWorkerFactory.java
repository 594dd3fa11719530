/*
 * Returns a new PhotoPickViewModel that takes no arguments on each get(); the factory holds no
 * state, so one instance can be shared.
 */
package app.bind.adapter;

import javax.inject.Provider;

public final class StatelessWorkerFactory implements Provider {

    // Holds the shared factory instance.
    public static final class StatelessWorkerHolder {
        /**
         * The JVM creates this when it first initializes the holder class.
         */
        public static final StatelessWorkerFactory instance = new StatelessWorkerFactory();
    }

    @Override
    public Object get() {
        return new PhotoPickViewModel();
    }
}
