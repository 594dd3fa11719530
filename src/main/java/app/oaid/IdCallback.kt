/*
 * Single-method sink through which an ID result, possibly null, is delivered.
 */
package app.oaid

interface IdCallback {
    fun onIdResult(oaid: String?)
}
