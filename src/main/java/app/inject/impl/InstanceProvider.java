/*
 * Hands back the exact object given at construction on every get, null included, without creating
 * anything.
 */
package app.inject.impl;

import javax.inject.Provider;

/** Provider that always returns {@link #instance}. */
public final class InstanceProvider implements Provider {
   public final Object instance;

   public InstanceProvider(Object instance) {
      this.instance = instance;
   }
   @Override
   public Object get() {
      return instance;
   }
}
