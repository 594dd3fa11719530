/*
 * Declares AppDefaults, an empty class with no members.
 */
package app.di

class AppDefaults
