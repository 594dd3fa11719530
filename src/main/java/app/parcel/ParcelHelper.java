/*
 * Empty marker interface with no methods.
 */
package app.parcel;

public interface ParcelHelper {}
