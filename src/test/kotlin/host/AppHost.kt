package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import apiserver.ApiServer
import apiserver.User
import app.common.util.SharedPrefs
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The host's part, as the system would do it under Robolectric (HostedApp has stored the API stand-in as the
 * app's test host): the launcher intent from the app's manifest, the activities the app
 * starts brought up in turn, queued work let settle. Used by the start command (AppStart) and the job tests.
 */
class AppHost {
    val app = RuntimeEnvironment.getApplication()
    val server: ApiServer = HostedApp.server
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /**
     * Stores a returning user of that name who finished the novice steps (a stand-in account with a session),
     * as the app keeps one after its login; the next launch lands on the main screen.
     */
    fun signIn(name: String): User {
        val store = server.store
        val (user, json) = synchronized(store) {
            val user = store.newUser("guest:$name")
            user.name = name
            user.favourGame = store.games.keys.first()
            store.sessions["sid-$name"] = user.id
            user to store.json.toJson(store.loginInfo(user, "sid-$name", false))
        }
        SharedPrefs.putPref(app, "user_info", json)
        return user
    }

    /** Starts the launcher activity from the manifest and lets the app settle. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent)
        return settle()
    }

    /** Brings up the activity an intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val below = controllers.filter { stateOf(it).isAtLeast(Lifecycle.State.RESUMED) }
        below.forEach { it.pause() }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        below.forEach { it.stop() }
        controllers += controller
        return controller.get()
    }

    private fun stateOf(c: ActivityController<out Activity>) = (c.get() as LifecycleOwner).lifecycle.currentState

    /** Runs queued work (main looper, clock, background threads) and follows started activities. */
    fun settle(millis: Long = 3000): Activity {
        val shadowApp = shadowOf(app)
        var quiet = 0
        var waited = 0L
        while (quiet < 5 && waited < millis * 4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            waited += 100
            // the shadow hands out the newest start first: bring them up in the order the app started them
            val started = generateSequence { shadowApp.nextStartedActivity }.filter { it.component != null }.toList()
            if (started.isNotEmpty()) {
                started.reversed().forEach { start(it) }
                quiet = 0
            } else if (waited >= millis) quiet++
        }
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        // the one on top comes back when those above it finished
        controllers.lastOrNull { !it.get().isFinishing }?.let { top ->
            if (!stateOf(top).isAtLeast(Lifecycle.State.STARTED)) top.restart()
            if (!stateOf(top).isAtLeast(Lifecycle.State.RESUMED)) top.resume()
        }
        return showing()
    }

    /** Sends the app to the background as the Home key does: the activities still started pause and stop. */
    fun background() {
        controllers.reversed().map { it to stateOf(it) }.forEach { (c, state) ->
            if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity on top: the last one brought up that is not finishing. */
    fun showing(): Activity = controllers.map { it.get() }.last { !it.isFinishing }

    /** Dialogs showing on top of the activity (dialog fragments and plain dialogs). */
    fun dialogs(): List<Dialog> {
        val act = showing()
        val fromFragments = (act as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.mapNotNull { it.dialog } ?: emptyList()
        return (fromFragments + ShadowDialog.getShownDialogs()).distinct().filter { it.isShowing }
    }

    /** The texts a user sees: the activity's shown text views, then those of its dialogs. */
    fun visibleTexts(): List<String> {
        val roots = listOf(showing().window.decorView) + dialogs().mapNotNull { it.window?.decorView }
        return roots.flatMap { texts(it) }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** Draws the activity's window into a PNG. */
    fun screenshot(file: File) {
        val root = showing().window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun close() {
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server.stop()
    }
}
