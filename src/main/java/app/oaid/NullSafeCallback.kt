package app.oaid

/**
 * Calls [OaidManager.requestOaid] if `oaid` is `null` or blank.
 */
class NullSafeCallback(val delegate: IdCallback) : IdCallback {

    override fun onIdResult(oaid: String?) {
        if (oaid == null || oaid.isBlank()) {
            // Retries with delegate, not this, so a second null or blank result is delivered as
            // is.
            OaidManager.requestOaid(delegate)
        } else {
            delegate.onIdResult(oaid)
        }
    }
}
