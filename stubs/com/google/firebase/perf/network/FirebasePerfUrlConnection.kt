// Stands in for Firebase Performance's URL connection wrapper (not served): nothing is measured, the
// connection is handed back as it is.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
