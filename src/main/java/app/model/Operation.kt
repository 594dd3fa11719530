/*
 * Pairs an icon resource id with a display name.
 */
package app.model

data class Operation(val iconId: Int, val name: String)
