/*
 * Shared callback that does nothing, for places that require an action.
 */
package app.chatroom.ui

val NoOpAction: () -> Unit = {}
