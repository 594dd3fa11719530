/*
 * Invoking it runs only callback; the stored action is never called.
 */
package app.room.topic

internal class ActionWrapper(private val action: Function3<*, *, *, *>, private val callback: () -> Unit) :
    () -> Unit {

    override fun invoke() {
        callback()
    }
}
