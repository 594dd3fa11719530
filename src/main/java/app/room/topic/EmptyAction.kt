/*
 * A shared callback that does nothing when invoked, used where an action argument is required.
 */
package app.room.topic

object EmptyAction: (() -> Unit) {

    override fun invoke() {}
}
