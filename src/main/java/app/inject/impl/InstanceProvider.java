package app.inject.impl;

/** Provider that always returns {@link #instance}. */
public final class InstanceProvider implements v0.a.a {
   public final Object instance;

   /**
    * Stores the value as given; a null is returned as null.
    */
   public InstanceProvider(Object instance) {
      this.instance = instance;
   }
   @Override
   public Object get() {
      return instance;
   }
}
