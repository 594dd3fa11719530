/*
 * Drives registration from a guest login of a new user. register() reaches the register screen and
 * waits until step two's game list is filled. The step-one fragment and its activity view model
 * are found through the fragment managers, and draft reads the TempUserInfo that view model holds.
 * For the avatar, pickImage answers the gallery pick with a 64×64 PNG and returns whatever request
 * follows; that is a crop request only once installCropApp has registered a crop activity.
 * pickAvatar then writes a 32×32 PNG to the crop's output and waits for lastPhotoPath. Tests check
 * the pager page, the draft, the server store's user and uploaded files, and which screens finish.
 */
package com.netease.gamechat.ui.login

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.providers.AgePickerDialog
import app.di.providers.RegisterStepOneFragment
import app.di.providers.RegisterViewModel
import app.common.util.SharedPrefs
import app.login.UserSession
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.widget.XLoopView
import com.netease.gamechat.ui.main.MainActivity
import com.netease.nimlib.sdk.NIMClient
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.util.Calendar
import javax.imageio.ImageIO

/** J4 and J5: a new user registers: nickname, gender, birth year and avatar, then a favourite game, and lands on the main screen. */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    /**
     * JUnit 4 builds a new instance per test, so each test has a fresh host.
     */
    private val host = AppHost()
    /**
     * Read once per test. Expected birth years are offsets from it: the picker first offers
     * thisYear - 20.
     */
    private val thisYear = Calendar.getInstance()[Calendar.YEAR]
    /**
     * Only register() sets this, so a test must call register() before reading login.
     */
    private lateinit var login: Activity

    /**
     * Closes the host after each test.
     */
    @After
    fun close() = host.close()

    private fun click(v: View) {
        // Spaces taps 600 ms apart, as in the login tests; settle then runs the tap's queued work
        // before click returns.
        SystemClock.sleep(600)
        v.performClick()
        host.settle()
    }

    /** From the start: a guest login of a new user, which opens the register screen. */
    private fun register(): RegisterActivity {
        login = host.launch()
        click(login.findViewById(R.id.loginIn))
        click(host.dialogs().single().findViewById(R.id.btnFreeLogin))
        // The cast fails the test if the guest login leads anywhere but the register screen.
        val register = host.settleUntil { host.showing() !is LoginActivity } as RegisterActivity
        // step two waits in the pager with the favourite games from the server
        host.settleUntil { register.findViewById<RecyclerView>(R.id.rvFavourGame).adapter != null }
        return register
    }

    private fun stepOne(register: RegisterActivity) =
        register.supportFragmentManager.fragments.filterIsInstance<RegisterStepOneFragment>().single()

    /**
     * The !! fails the test if the view model holds no draft yet.
     */
    private fun draft(register: RegisterActivity) = stepOne(register).activityViewModel.userInfo.value!!

    private fun agePicker(register: RegisterActivity): View {
        click(register.findViewById(R.id.tvBirthday))
        // The picker is a dialog fragment in step one's child fragment manager. Its window's decor
        // view is returned so callers can find btnSure, tvCancel and the wheel in it.
        return stepOne(register).childFragmentManager.fragments.filterIsInstance<AgePickerDialog>().single().requireDialog()
            .window!!.decorView
    }

    /** Nickname, gender and the birth year the picker offers first. */
    private fun fillStepOne(register: RegisterActivity, nick: String, gender: Int) {
        // Appends rather than sets the text, the way typing does. The step-one test shows the box
        // filters each append on its own.
        register.findViewById<EditText>(R.id.etNickName).append(nick)
        // gender is the id of the view to tap: flMan is saved as 1 and flWoman as 2.
        click(register.findViewById(gender))
        // Confirms the year the picker opens on, thisYear - 20.
        click(agePicker(register).findViewById(R.id.btnSure))
    }

    /** The device has an app that crops images. */
    private fun installCropApp(register: Activity) {
        val cropApp = ComponentName("crop.app", "crop.app.CropActivity")
        // The component is made up for the test; it only needs to exist so the CROP intent
        // resolves.
        shadowOf(register.packageManager).addActivityIfNotPresent(cropApp)
        shadowOf(register.packageManager).addIntentFilterForActivity(cropApp,
            IntentFilter("com.android.camera.action.CROP").apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
    }

    /** Taps the avatar and picks an image in the gallery; the request for a result it makes next, if any. */
    private fun pickImage(register: Activity): Pair<Activity, IntentForResult>? {
        val picked = File(register.cacheDir, "gallery.png")
        // A 64×64 all-black RGB image is enough for the app to read as a picked picture.
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picked)
        click(register.findViewById(R.id.ivUserHead))
        // Tapping the avatar must leave exactly one pending request, and it must be a pick.
        val pick = host.asked.single()
        assertEquals(Intent.ACTION_PICK, pick.second.intent.action)
        // Answers the pick with the file's Uri.
        host.answer(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Returns null when the app asks for nothing after the pick, as happens with no crop app
        // installed.
        return host.asked.singleOrNull()
    }

    /** The user picks an image and crops it in the device's crop app. */
    private fun pickAvatar(register: RegisterActivity) {
        installCropApp(register)
        val crop = pickImage(register)!!
        assertEquals("com.android.camera.action.CROP", crop.second.intent.action)
        // the crop app writes the square it cut to the output it was given
        val output = crop.second.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        ImageIO.write(BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", File(output.path!!))
        // The crop result carries no data; the app reads the file at the output Uri.
        host.answer(crop, Activity.RESULT_OK, null)
        // Waits until step one records the cropped photo's path.
        host.settleUntil { stepOne(register).activityViewModel.lastPhotoPath != null }
    }

    /**
     * Reads the text of the latest custom-layout toast, or null if none has been shown.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString()

    /** J4 */
    @Test
    fun stepOneTakesNicknameGenderBirthYearAndAvatar() {
        val register = register()
        // typed a key at a time: the box drops a lone space and an emoji
        register.findViewById<EditText>(R.id.etNickName).apply { append("No"); append(" "); append("\uD83D\uDE00"); append("va") }
        click(register.findViewById(R.id.flWoman))
        click(agePicker(register).findViewById(R.id.btnSure))
        // The birthday field shows the year followed by 年.
        assertEquals("${thisYear - 20}年", register.findViewById<TextView>(R.id.tvBirthday).text.toString())
        pickAvatar(register)

        // flNextStep moves the pager to step two, index 1.
        click(register.findViewById(R.id.flNextStep))
        assertEquals(1, register.findViewById<ViewPager>(R.id.registerViewPager).currentItem)
        // The other fields of TempUserInfo keep their defaults, so no favourite game is set yet;
        // flWoman saved gender 2.
        assertEquals(RegisterViewModel.TempUserInfo(nickName = "Nova", gender = 2, birthyear = thisYear - 20), draft(register))
        // Step two greets the user by the nickname from step one.
        assertEquals("Hi, Nova", register.findViewById<TextView>(R.id.tvHiUser).text.toString())
        val avatar = stepOne(register).activityViewModel.lastPhotoPath!!
        // The message is the path, so a failure shows which file was empty.
        assertTrue(avatar, File(avatar).length() > 0)
    }

    @Test
    fun nextHoldsBackMissingFields() {
        val register = register()
        val pager = register.findViewById<ViewPager>(R.id.registerViewPager)
        val next = register.findViewById<View>(R.id.flNextStep)
        click(register.findViewById(R.id.flMan))
        click(agePicker(register).findViewById(R.id.btnSure))
        // With no nickname, next stays on page 0 and is disabled after the tap.
        click(next)
        assertFalse(next.isEnabled)
        assertEquals(0, pager.currentItem)

        register.findViewById<EditText>(R.id.etNickName).append("Rio")
        // Typing enables next right away, without a settle.
        assertTrue(next.isEnabled)
        // a second tap on the chosen gender clears it
        click(register.findViewById(R.id.flMan))
        // Gender 0 means none chosen.
        assertEquals(0, draft(register).gender)
        click(next)
        assertFalse(next.isEnabled)
        // Clearing a required field disables next again, and the pager does not move.
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun birthYearPickerOpensOnTheChosenYear() {
        val register = register()
        var picker = agePicker(register)
        val wheel = picker.findViewById<XLoopView>(R.id.agePiker)
        // Index 95 is the default year, thisYear - 20.
        assertEquals(95, wheel.selectedItem)
        // drag the wheel up by three rows
        val row = 44 * register.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        // Down, move and up are a second apart. y goes from 400 to 400 − 3 rows, which moves the
        // selection three rows on, from index 95 to 98.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -3 * row, MotionEvent.ACTION_UP to -3 * row).forEachIndexed { i, (action, dy) ->
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000L, action, 50f, 400f + dy, 0))
        }
        click(picker.findViewById(R.id.btnSure))
        // Three rows on is three years later: thisYear - 20 becomes thisYear - 17.
        assertEquals(thisYear - 17, draft(register).birthyear)

        picker = agePicker(register)
        // The picker reopens on the saved year's index, 98, not on the default 95.
        assertEquals(98, picker.findViewById<XLoopView>(R.id.agePiker).selectedItem)
        click(picker.findViewById(R.id.tvCancel))
        // Cancel keeps the year already chosen.
        assertEquals(thisYear - 17, draft(register).birthyear)
    }

    @Test
    fun avatarWaitsForTheCropAndACancelledCropPicksAgain() {
        val register = register()
        // no app can crop: the picked image is not taken
        assertNull(pickImage(register))
        // Without a crop the picked image never becomes the avatar.
        assertNull(stepOne(register).activityViewModel.lastPhotoPath)

        installCropApp(register)
        val crop = pickImage(register)!!
        // Cancelling the crop sends the app back to the gallery: a new pick request is left
        // pending.
        host.answer(crop, Activity.RESULT_CANCELED, null)
        assertEquals(Intent.ACTION_PICK, host.asked.single().second.intent.action)
        assertNull(stepOne(register).activityViewModel.lastPhotoPath)
    }

    /** J5 */
    @Test
    fun stepTwoSavesTheFavouriteGameAndOpensMain() {
        val register = register()
        fillStepOne(register, "Kai", R.id.flMan)
        pickAvatar(register)
        click(register.findViewById(R.id.flNextStep))

        // The holder at position 1 is the second game. Its name and the server's second game key
        // below show the list follows the store's order.
        val second = register.findViewById<RecyclerView>(R.id.rvFavourGame).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Starfall Arena", second.findViewById<TextView>(R.id.tvTopicName).text.toString())
        // The tap goes to the row's rlContainer; the later test taps the whole item view.
        click(second.findViewById(R.id.rlContainer))
        click(register.findViewById(R.id.btnFinish))

        // Waits until the register screen is no longer the one showing.
        val showing = host.settleUntil { host.showing() !is RegisterActivity }
        assertTrue("showing $showing", showing is MainActivity)
        // the system hands the register screen's result to the login screen, which closes
        assertTrue(register.isFinishing)
        // Finishing the register screen also finishes the login screen under it.
        assertTrue(login.isFinishing)
        assertTrue(UserSession.loginInfo!!.hasFinishedNovice())
        // The saved user_info now carries finish_novice_flag set to 1.
        assertTrue(SharedPrefs.getPref(register, "user_info", "").contains("\"finish_novice_flag\":1"))
        // The IM client is logged in with the jalnoliaAccid from the session.
        assertEquals(UserSession.loginInfo!!.jalnoliaAccid, NIMClient.app.account)
        val store = host.server.store
        synchronized(store) {
            val user = store.users[UserSession.loginInfo!!.userId]!!
            // The server user holds the nickname, gender 1 for flMan, the default year and the
            // second game.
            assertEquals(listOf("Kai", 1, thisYear - 20, store.games.keys.elementAt(1)),
                listOf(user.name, user.gender, user.birthyear, user.favourGame))
            // The avatar URL's last segment is the key of the uploaded bytes in the store's files.
            assertTrue(user.avatar, store.files[user.avatar.substringAfterLast("/")]!!.isNotEmpty())
        }
    }

    @Test
    fun finishNeedsOneGameAndAnEndedSessionAsksToLogInAgain() {
        val register = register()
        fillStepOne(register, "Ivy", R.id.flWoman)
        pickAvatar(register)
        click(register.findViewById(R.id.flNextStep))
        val finish = register.findViewById<View>(R.id.btnFinish)
        // Step two's finish stays disabled until a game is chosen.
        assertFalse(finish.isEnabled)

        val games = register.findViewById<RecyclerView>(R.id.rvFavourGame)
        // Tapping a row selects it and enables finish.
        click(games.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(finish.isEnabled)
        assertTrue(games.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
        // a second tap on the chosen game clears it
        click(games.findViewHolderForAdapterPosition(0)!!.itemView)
        // Deselecting the only game disables finish again and clears favourGame in the draft.
        assertFalse(finish.isEnabled)
        assertNull(draft(register).favourGame)

        // the session ended on the server: the avatar upload is refused, and the user is asked to log in again
        click(games.findViewHolderForAdapterPosition(0)!!.itemView)
        // Dropping every session under the store's lock makes the server refuse the avatar upload
        // that finish starts.
        synchronized(host.server.store) { host.server.store.sessions.clear() }
        click(finish)
        // The toast and the expiry dialog can arrive in either order, so the wait is for both.
        host.settleUntil { toast() != null && host.dialogs().isNotEmpty() }
        assertEquals("upload avatar fail", toast())
        val expired = host.dialogs().filterIsInstance<ConfirmDialog>().single()
        assertEquals(register.getString(R.string.login_expire), expired.findViewById<TextView>(R.id.message)!!.text.toString())
        // The session is cleared before the user confirms.
        assertNull(UserSession.loginInfo)
        click(expired.findViewById<View>(R.id.btnConfirm)!!)
        // Confirming opens the login screen and finishes the register screen.
        assertTrue(host.showing() is LoginActivity)
        assertTrue(register.isFinishing)
    }
}
