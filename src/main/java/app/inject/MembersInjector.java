/*
 * Injects members into a given instance; the nested factory builds an injector from the instance
 * it is given.
 */
package app.inject;

public interface MembersInjector<T> {
  void inject(T instance);

  interface Factory<T> {
    MembersInjector<T> create(T instance);
  }
}
