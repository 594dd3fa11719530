/*
 * Pairs a config id with its value wrapped in EncryptString.
 */
package app.model

data class Config(val id: String, val value: EncryptString)
