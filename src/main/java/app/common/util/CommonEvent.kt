/*
 * Pairs an integer event type with an optional, untyped payload.
 */
package app.common.util

data class CommonEvent(val type: Int, val data: Any?)
