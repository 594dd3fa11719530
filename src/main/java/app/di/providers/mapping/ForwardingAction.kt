/*
 * Wraps a lambda as a function object; invoking it just runs the lambda.
 */
package app.di.providers.mapping

class ForwardingAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
