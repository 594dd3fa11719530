/*
 * Forwards each result unchanged to the wrapped delegate.
 */
package app.oaid

class CallbackDelegate(val delegate: IdCallback) : IdCallback {

    override fun onIdResult(oaid: String?) {
        delegate.onIdResult(oaid)
    }
}
