/*
 * Sends a FLERKEN_page_view event with a page name each time an activity resumes; the other
 * lifecycle callbacks do nothing.
 */
package app.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker(private val tracker: EventTracker) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        val appLabel = activity.applicationInfo.loadLabel(activity.packageManager).toString()

        // Name order: the PageNameProvider result if it is non-null, else the title unless it is
        // blank or equals the app label, else a name derived from the class.
        val pageName = (activity as? PageNameProvider)?.getPageName() ?: activity
                .title
                .takeIf { it != appLabel && !it.isBlank() }
                ?.toString() ?: run {
            // Derive the page name from the class name
            val qualifiedName = activity.javaClass.canonicalName!!
            val packageName = activity.packageName
            val qualifiedBaseName = if (qualifiedName.startsWith("$packageName.")) {
                qualifiedName.substring(packageName.length + 1)
            } else {
                qualifiedName
            }
            if (qualifiedBaseName.endsWith("Activity")) {
                // Strips the 8-character Activity suffix: in package com.example,
                // com.example.ui.MainActivity becomes ui.Main, while a class outside the package
                // keeps its full name.
                qualifiedBaseName.substring(0, qualifiedBaseName.length - 8)
            } else {
                qualifiedBaseName
            }
        }

        tracker.trackEvent("FLERKEN_page_view", mapOf(
                "page_name" to pageName
        ))
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
