/*
 * Exposes one members injector that accepts instances of any type.
 */
package app.inject;

public interface InjectorProvider {
   MembersInjector<Object> getInjector();
}
