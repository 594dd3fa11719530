/*
 * Process-wide holder for the application instance, the activity list and the started-activity
 * count that ActivityTracker maintains; app must be assigned before any reader runs.
 */
package app.di

import android.app.Activity
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.netease.gamechat.GameChatApp

object AppInjector {
    val activityStack: ArrayList<Activity> = arrayListOf()
    var activityCount = 0

    lateinit var app: GameChatApp

    fun appOf(): GameChatApp = app

    fun topActivity(): Activity? {
        return if (activityStack.isNotEmpty()) {
            activityStack[activityStack.size - 1]
        } else {
            null
        }
    }

    /**
     * Listeners are tied to the activity, so the Tasks API drops them once it stops.
     */
    fun handleDeepLink(activity: Activity) {
        Firebase.dynamicLinks
            .getDynamicLink(activity.intent)
            .addOnSuccessListener(activity, OnDeepLinkSuccess)
            .addOnFailureListener(activity, OnDeepLinkFailure)
    }

}
