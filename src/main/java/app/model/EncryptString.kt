/*
 * Wraps a single string value in its own data type.
 */
package app.model

data class EncryptString(val data: String)
