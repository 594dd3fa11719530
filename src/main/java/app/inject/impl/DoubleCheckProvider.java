/*
 * Wraps another provider so that, after the first successful get, every call returns the cached
 * result. An identity sentinel marks the empty cache, so even a null result is cached. Once the
 * cache is filled, reads take no lock; only filling it locks on this object.
 */
package app.inject.impl;

import javax.inject.Provider;

public final class DoubleCheckProvider implements Provider {

  /**
   * Compared by identity only, so any value the delegate returns, null included, counts as filled.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider provider;
  public volatile Object instance = UNINITIALIZED;

  public DoubleCheckProvider(Provider delegate) {
    this.provider = delegate;
  }

  @Override
  public Object get() {
    // One volatile read serves the whole fast path once the cache is filled.
    Object localInstance = instance;
    if (localInstance == UNINITIALIZED) {
      synchronized (this) {
        localInstance = instance;
        // Checked again under the lock because another thread may have filled the cache between
        // the first check and taking the lock.
        if (localInstance == UNINITIALIZED) {
          localInstance = provider.get();
          // If the delegate re-entered get on this thread and already cached a value, both results
          // must be the same object or the call fails.
          checkReentrant(instance, localInstance);
          instance = localInstance;
          // The delegate is dropped once the instance is cached.
          provider = null;
        }
      }
    }
    return localInstance;
  }

  /**
   * Returns newInstance unless a non-sentinel value is already cached and differs by identity, in
   * which case it throws IllegalStateException.
   */
  public static Object checkReentrant(Object instance, Object newInstance) {
    if (instance != UNINITIALIZED && instance != newInstance) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + instance
              + " & "
              + newInstance
              + ". "
              + "This is likely due to a circular dependency.");
    }
    return newInstance;
  }
}
