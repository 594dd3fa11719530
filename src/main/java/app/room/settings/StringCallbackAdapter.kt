package app.room.settings

/**
 * Forwards each string to the wrapped function.
 */
class StringCallbackAdapter(private val callback: (String) -> Unit, id: Int) : (String) -> Unit {
    /**
     * Each string is passed straight to the callback, unchanged.
     */
    override fun invoke(p1: String) = callback(p1)
}
