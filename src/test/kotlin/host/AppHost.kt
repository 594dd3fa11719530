package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.WebView
import android.provider.MediaStore
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import apiserver.ApiServer
import apiserver.User
import app.common.util.SharedPrefs
import app.room.settings.RecentContactFragment
import com.netease.gamechat.R
import com.netease.nimlib.sdk.ImServer
import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import app.dev.dialog.TestServerConfig
import app.chatroom.ui.ChatRoomManager
import app.login.UserSession
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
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
        val user = synchronized(store) {
            val user = store.newUser("guest:$name")
            user.name = name
            user.favourGame = store.games.keys.first()
            user
        }
        return signIn(user)
    }

    /** Stores a user the stand-in already has as the returning user, with a session of its own. */
    fun signIn(user: User): User {
        val store = server.store
        val json = synchronized(store) {
            store.sessions["sid-${user.name}"] = user.id
            store.json.toJson(store.loginInfo(user, "sid-${user.name}", false))
        }
        SharedPrefs.putPref(app, "user_info", json)
        return user
    }

    /**
     * Another stand-in user of that name and an IM client of another device logged in as that user: the
     * other side of a chat (its MsgService sends to and reads from this app's user).
     */
    fun peer(name: String): Pair<User, NIMClient> {
        val store = server.store
        val user = synchronized(store) { store.newUser("guest:$name").also { it.name = name } }
        return user to imClient(user.accid, user.imToken)
    }

    /** An IM client of another device logged in as [account] (the app's server writes as "system"). */
    fun imClient(account: String, token: String = "server"): NIMClient = ImServer.client().apply {
        service(AuthService::class.java).login(LoginInfo(account, token))
    }

    /** A text from another device's client to an account, sent as the IM service sends it. */
    fun say(client: NIMClient, to: String, text: String): InvocationFuture<Void> =
        client.service(MsgService::class.java).sendMessage(MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text), false)

    /** The IM history of a client (this app's by default) with an account, oldest first. */
    fun history(with: String, client: NIMClient = NIMClient.app): List<IMMessage> = answer(
        client.service(MsgService::class.java).queryMessageListEx(
            MessageBuilder.createEmptyMessage(with, SessionTypeEnum.P2P, Long.MAX_VALUE), QueryDirectionEnum.QUERY_OLD, 1000, true
        )
    ).orEmpty()

    /** The recent contacts of a client (this app's by default), newest first. */
    fun recents(client: NIMClient = NIMClient.app): List<RecentContact> =
        answer(client.service(MsgService::class.java).queryRecentContacts()).orEmpty()

    private fun <T> answer(call: InvocationFuture<T>): T? {
        var value: T? = null
        call.setCallback(object : RequestCallbackWrapper<T>() {
            override fun onResult(code: Int, result: T?, exception: Throwable?) {
                value = result
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    /**
     * From the main screen: the messages tab, then the row of the recent contacts that shows [text] (a nickname or
     * a latest message); returns the screen it opens.
     */
    fun openConversation(text: String): Activity {
        tap(showing().findViewById(R.id.chat))
        val page = (showing() as FragmentActivity).supportFragmentManager.fragments.single { it is RecentContactFragment }
        val list = page.requireView().findViewById<RecyclerView>(R.id.contactList)
        val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { r -> listOf(R.id.nickname, R.id.message).any { r.findViewById<TextView>(it).text.toString() == text } }
        return tap(row.findViewById<View>(R.id.avatar).parent as View)
    }

    /** A user's drag of a list down to its top, finger lifted there. */
    fun dragToTop(list: RecyclerView) {
        val x = list.width / 2f
        var y = 10f
        var time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        while (list.computeVerticalScrollOffset() > 0) {
            time += 100
            y += 100
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        time += 500
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    /** Starts the launcher activity from the manifest and lets the app settle. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent)
        return settle()
    }

    /** Brings up the activity an intent names, as the system would: the one below is paused, then stopped. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val below = controllers.lastOrNull { !it.get().isFinishing }
        below?.let { lower(it, Lifecycle.State.STARTED) }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        below?.let { lower(it, Lifecycle.State.CREATED) }
        // its window is up: the system ends the enter animation
        controller.get().onEnterAnimationComplete()
        return controller.get()
    }

    private fun stateOf(c: ActivityController<out Activity>) = (c.get() as LifecycleOwner).lifecycle.currentState

    /** Takes an activity down to a state as the system does: paused (STARTED), stopped (CREATED), destroyed. */
    private fun lower(c: ActivityController<out Activity>, to: Lifecycle.State) {
        if (stateOf(c) == Lifecycle.State.RESUMED && to < Lifecycle.State.RESUMED) c.pause()
        if (stateOf(c) == Lifecycle.State.STARTED && to < Lifecycle.State.STARTED) c.stop()
        if (to == Lifecycle.State.DESTROYED && !c.get().isDestroyed) c.destroy()
    }

    /**
     * Finished activities go (paused, the one now on top restarted, handed the result of one it started for a
     * result, resumed, then the finished stopped and destroyed); true if any did.
     */
    private fun uncover(): Boolean {
        val gone = controllers.filter { it.get().isFinishing && !it.get().isDestroyed }
        gone.forEach { lower(it, Lifecycle.State.STARTED) }
        val top = controllers.lastOrNull { !it.get().isFinishing }
        if (top != null && stateOf(top) == Lifecycle.State.CREATED) top.restart()
        gone.forEach { c ->
            callers.remove(c.get())?.let { (caller, request) ->
                if (!caller.isDestroyed) shadowOf(caller).receiveResult(request.intent, shadowOf(c.get()).resultCode, shadowOf(c.get()).resultIntent)
            }
        }
        if (top != null && stateOf(top) == Lifecycle.State.STARTED) top.resume()
        gone.forEach { lower(it, Lifecycle.State.DESTROYED) }
        return gone.isNotEmpty()
    }

    /** Who started an activity for a result, and the request. */
    private val callers = HashMap<Activity, Pair<Activity, IntentForResult>>()

    /** Requests for a result that no activity of the app handles (a gallery pick, a crop), with the activity that asked. */
    val asked = mutableListOf<Pair<Activity, IntentForResult>>()

    /** Answers a request from [asked] as the other app would, then lets the app settle. */
    fun answer(request: Pair<Activity, IntentForResult>, resultCode: Int, data: Intent?): Activity {
        asked -= request
        shadowOf(request.first).receiveResult(request.second.intent, resultCode, data)
        return settle()
    }

    /**
     * Runs queued work (main looper, clock, background threads) and follows started activities; one started for
     * a result hands it to its caller when it finishes, and what no activity of the app handles waits in [asked].
     */
    fun settle(millis: Long = 3000): Activity {
        val shadowApp = shadowOf(app)
        var quiet = 0
        var waited = 0L
        while (quiet < 5 && waited < millis * 4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            waited += 100
            // the shadow hands out the newest start first (its request code alongside): bring them up in the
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
            if (started.isNotEmpty()) {
                quiet = 0
            } else if (uncover()) quiet = 0
            else if (waited >= millis) quiet++
        }
        return showing()
    }

    /** Settles in short steps until [done] holds (the app's requests answer on other threads); fails after [millis] of real time. */
    fun settleUntil(millis: Long = 60000, done: () -> Boolean): Activity {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "not reached within $millis ms" }
            settle(100)
        }
        return showing()
    }

    /** Sends the app to the background as the Home key does: the activities still started pause and stop. */
    fun background() {
        controllers.reversed().forEach { lower(it, Lifecycle.State.CREATED) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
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

    /** The shown view whose text is [text], on the activity or its dialogs (the last such, e.g. a dialog's). */
    fun viewWithText(text: String): View {
        val roots = listOf(showing().window.decorView) + dialogs().mapNotNull { it.window?.decorView }
        return roots.flatMap { withText(it, text) }.lastOrNull() ?: throw AssertionError("no view shows \"$text\" in ${visibleTexts()}")
    }

    private fun withText(v: View, text: String): List<View> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { withText(v.getChildAt(it), text) }
        v is TextView && v.text.toString() == text -> listOf(v)
        else -> emptyList()
    }

    /** The text of the last toast shown (the app's own toasts carry it in their view's R.id.text). */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { t ->
        t.view?.findViewById<TextView>(com.netease.gamechat.R.id.text)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /** A user's tap on a view (past the app's 500 ms click debounce), then lets the app settle. */
    fun tap(v: View): Activity {
        SystemClock.sleep(600)
        v.performClick()
        return settle()
    }

    /**
     * Taps the item of a list (by the list's id) under root that shows text, once it shows (lists fill from the
     * server's answers); of nested lists, the innermost item.
     */
    fun tapItem(root: View, list: Int, text: String): Activity {
        fun item() = views(root).filterIsInstance<RecyclerView>().filter { it.id == list && it.isShown }
            .flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }
            .filter { v -> views(v).any { it is TextView && it.text.toString() == text } }.minByOrNull { views(it).size }
        settleUntil { item() != null }
        return tap(item()!!)
    }

    /** Posts a form to the stand-in's path as the app's web pages do (the binding form); returns the answer. */
    fun postForm(path: String, fields: Map<String, String>): String {
        val conn = URL(server.root + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.outputStream.use { out ->
            out.write(fields.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray())
        }
        return conn.inputStream.bufferedReader().readText()
    }

    /** A page's prompt(message) through the web view's chrome client (the app's JS bridge); true when answered. */
    fun prompt(web: WebView, message: String): Boolean {
        var answered = false
        shadowOf(web).webChromeClient.onJsPrompt(web, shadowOf(web).lastLoadedUrl, message, "", JsPromptResult { answered = true })
        settle()
        return answered
    }

    /** The view and all views under it. */
    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** A finger's touch, down and up on one spot, for a view that reads touches rather than clicks; then settles. */
    fun touch(v: View): Activity {
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { v.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 10f, 10f, 0)) }
        return settle()
    }

    /** A user's tap on a shown text (a dialog's first): on the nearest view that takes clicks. */
    fun tap(text: String): Activity {
        var view = viewWithText(text)
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        return tap(view)
    }

    /** From the main screen, opens the profile of the user of that name as a user does: messages, friends, search, its row. */
    fun openProfile(name: String): Activity {
        tap(showing().findViewById<View>(R.id.chat))
        tap(showing().findViewById<View>(R.id.friend))
        tap(showing().findViewById<View>(R.id.ivAddFriend))
        val search = showing().findViewById<EditText>(R.id.etSearch)
        search.setText(name)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = showing().findViewById<RecyclerView>(R.id.rvSearchResultList)
        settleUntil { results.findViewHolderForAdapterPosition(0) != null }
        return tap(results.findViewHolderForAdapterPosition(0)!!.itemView)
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
        controllers.reversed().forEach { lower(it, Lifecycle.State.DESTROYED) }
        server.stop()
        // the app's statics outlive it in this JVM: the next test's app reads its own stand-in and starts logged out
        TestServerConfig.cachedTestHost = null
        UserSession.loginInfo = null
        UserSession.extraUserInfo = null
        // and in no voice room
        runBlocking { ChatRoomManager.exitRoom(false) }
    }
}
