package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import apiserver.User
import app.common.util.SharedPrefs
import app.dev.dialog.TestServerConfig
import app.login.UserSession
import com.netease.gamechat.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult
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
    /** The device's image store (MediaStore's images), empty until a test adds some. */
    val gallery: Gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)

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
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        // its window is up: the system ends the enter animation
        controller.get().onEnterAnimationComplete()
        return controller.get()
    }

    /**
     * Runs queued work (main looper, clock, background threads) and follows started activities; an activity
     * started for a result hands it to its caller when it finishes. What no activity of the app handles (a
     * gallery pick, a crop) waits in [asked] for the test to [answer] it, as the other app would.
     */
    fun settle(millis: Long = 3000): Activity {
        val shadowApp = shadowOf(app)
        var quiet = 0
        var waited = 0L
        while (quiet < 5 && waited < millis * 4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            waited += 100
            // the shadow hands out the newest start first (with its request code alongside): bring them up in the
            // order the app started them
            val caller = controllers.map { it.get() }.lastOrNull { !it.isFinishing }
            val started = generateSequence {
                shadowApp.nextStartedActivity?.let { it to caller?.let { c -> shadowOf(c).nextStartedActivityForResult } }
            }.toList().reversed()
            started.filter { it.first.component == null && caller != null && (it.second?.requestCode ?: -1) >= 0 }
                .forEach { asked += caller!! to it.second!! }
            started.filter { it.first.component != null }.forEach { (intent, request) ->
                val activity = start(intent)
                if (caller != null && request != null && request.requestCode >= 0) callers[activity] = caller to request
            }
            if (started.isNotEmpty() || deliverResults()) {
                quiet = 0
            } else if (waited >= millis) quiet++
        }
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        return showing()
    }

    /** Settles in short steps until [done] holds (the app's requests answer on other threads); fails after [millis] of real time. */
    fun settleUntil(millis: Long = 20000, done: () -> Boolean): Activity {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "not reached within $millis ms" }
            settle(100)
        }
        return showing()
    }

    private val callers = HashMap<Activity, Pair<Activity, IntentForResult>>()

    /** Requests for a result that no activity of the app handles, with the activity that asked, oldest first. */
    val asked = mutableListOf<Pair<Activity, IntentForResult>>()

    /** Answers a request from [asked] as the other app would, then lets the app settle. */
    fun answer(request: Pair<Activity, IntentForResult>, resultCode: Int, data: Intent?): Activity {
        asked -= request
        shadowOf(request.first).receiveResult(request.second.intent, resultCode, data)
        return settle()
    }

    private fun deliverResults(): Boolean {
        val done = callers.keys.filter { it.isFinishing }
        done.forEach { child ->
            val (caller, request) = callers.remove(child)!!
            if (!caller.isDestroyed) shadowOf(caller).receiveResult(request.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        }
        return done.isNotEmpty()
    }

    /** A user's tap on a view, past the app's double-tap guard (500 ms), then lets the app settle. */
    fun click(view: View): Activity {
        SystemClock.sleep(600)
        view.performClick()
        return settle()
    }

    /** A user's tap on a shown text (dialogs first, then the activity): on the nearest view that takes clicks. */
    fun click(text: String): Activity {
        val roots = dialogs().mapNotNull { it.window?.decorView }.reversed() + showing().window.decorView
        var view = roots.firstNotNullOfOrNull { find(it, text) } ?: error("\"$text\" is not showing: ${visibleTexts()}")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        return click(view)
    }

    private fun find(v: View, text: String): View? = when {
        !v.isShown -> null
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        v is TextView && v.text.toString() == text -> v
        else -> null
    }

    /** From the main screen, opens the profile of the user of that name as a user does: messages, friends, search, its row. */
    fun openProfile(name: String): Activity {
        click(showing().findViewById<View>(R.id.chat))
        click(showing().findViewById<View>(R.id.friend))
        click(showing().findViewById<View>(R.id.ivAddFriend))
        val search = showing().findViewById<EditText>(R.id.etSearch)
        search.setText(name)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        return click(showing().findViewById<RecyclerView>(R.id.rvSearchResultList).findViewHolderForAdapterPosition(0)!!.itemView)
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

    private fun texts(v: View, shownOnly: Boolean = true): List<String> = when {
        if (shownOnly) !v.isShown else v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it), shownOnly) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** The texts of the toasts shown so far, oldest first (the app's toasts carry their own view with the text). */
    fun toasts(): List<String> = shadowOf(app).shownToasts.mapNotNull { it.view }.map { texts(it, shownOnly = false).joinToString(" ") }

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
        // the app's statics outlive it in this JVM: the next test's app reads its own stand-in and starts logged out
        TestServerConfig.cachedTestHost = null
        UserSession.loginInfo = null
        UserSession.extraUserInfo = null
    }
}
