package com.netease.gamechat.ui.login

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.providers.AgePickerDialog
import app.di.providers.RegisterStepOneFragment
import app.di.providers.RegisterViewModel
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.util.Calendar
import javax.imageio.ImageIO

/** J4 and J5: a new user registers: nickname, gender, birth year and avatar, then a favourite game, and lands on the main screen. */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun click(v: View) {
        SystemClock.sleep(600)
        v.performClick()
        host.settle()
    }

    /** From the start: a guest login of a new user, which opens the register screen. */
    private fun register(): RegisterActivity {
        val login = host.launch()
        click(login.findViewById(R.id.loginIn))
        click(host.dialogs().single().findViewById(R.id.btnFreeLogin))
        return host.showing() as RegisterActivity
    }

    private fun draft(register: FragmentActivity) =
        register.supportFragmentManager.fragments.filterIsInstance<RegisterStepOneFragment>().single().activityViewModel.userInfo.value!!

    /** The user picks an image in the gallery and crops it in the device's crop app. */
    private fun pickAvatar(register: Activity) {
        val cropApp = ComponentName("crop.app", "crop.app.CropActivity")
        shadowOf(register.packageManager).addActivityIfNotPresent(cropApp)
        shadowOf(register.packageManager).addIntentFilterForActivity(cropApp,
            IntentFilter("com.android.camera.action.CROP").apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        val picked = File(register.cacheDir, "gallery.png")
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picked)

        click(register.findViewById(R.id.ivUserHead))
        val pick = shadowOf(register).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        host.settle()
        val crop = shadowOf(register).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        // the crop app writes the square it cut to the output it was given
        val output = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        ImageIO.write(BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", File(output.path!!))
        shadowOf(register).receiveResult(crop, Activity.RESULT_OK, null)
        host.settle()
    }

    @Test
    fun stepOneTakesNicknameGenderBirthYearAndAvatar() {
        val register = register()
        val pager = register.findViewById<ViewPager>(R.id.registerViewPager)
        // typed a key at a time: the box drops a lone space and an emoji
        register.findViewById<EditText>(R.id.etNickName).apply { append("No"); append(" "); append("\uD83D\uDE00"); append("va") }
        click(register.findViewById(R.id.flWoman))
        click(register.findViewById(R.id.tvBirthday))
        val picker = register.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AgePickerDialog>().single()
        click(picker.requireDialog().findViewById(R.id.btnSure))
        val year = Calendar.getInstance()[Calendar.YEAR] - 20
        assertEquals("${year}年", register.findViewById<TextView>(R.id.tvBirthday).text.toString())
        pickAvatar(register)

        click(register.findViewById(R.id.flNextStep))
        assertEquals(1, pager.currentItem)
        val draft = draft(register)
        assertEquals(RegisterViewModel.TempUserInfo(nickName = "Nova", gender = 2, birthyear = year), draft)
        assertEquals("Hi, Nova", register.findViewById<TextView>(R.id.tvHiUser).text.toString())
        val avatar = register.supportFragmentManager.fragments.filterIsInstance<RegisterStepOneFragment>().single()
            .activityViewModel.lastPhotoPath!!
        assertTrue(avatar, File(avatar).length() > 0)
    }

    @Test
    fun stepTwoSavesTheFavouriteGameAndOpensMain() {
        val register = register()
        register.findViewById<EditText>(R.id.etNickName).setText("Kai")
        click(register.findViewById(R.id.flMan))
        click(register.findViewById(R.id.tvBirthday))
        val picker = register.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AgePickerDialog>().single()
        click(picker.requireDialog().findViewById(R.id.btnSure))
        pickAvatar(register)
        click(register.findViewById(R.id.flNextStep))

        val games = register.findViewById<RecyclerView>(R.id.rvFavourGame)
        val second = games.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Starfall Arena", second.findViewById<TextView>(R.id.tvTopicName).text.toString())
        click(second.findViewById(R.id.rlContainer))
        click(register.findViewById(R.id.btnFinish))

        val showing = host.showing()
        assertTrue("showing $showing", showing is MainActivity)
        val store = host.server.store
        synchronized(store) {
            val user = store.users.values.last()
            assertEquals("Kai", user.name)
            assertEquals(1, user.gender)
            assertEquals(store.games.keys.elementAt(1), user.favourGame)
            assertEquals(1, user.novice)
            assertTrue(user.avatar, store.files[user.avatar.substringAfterLast("/")]!!.isNotEmpty())
        }
    }
}
