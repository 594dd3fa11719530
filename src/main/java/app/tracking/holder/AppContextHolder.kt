package app.tracking.holder

import android.content.Context

/**
 * The application context the event tracker was built with; its store and pipeline read it.
 */
object AppContextHolder {
    lateinit var appContext: Context
}
