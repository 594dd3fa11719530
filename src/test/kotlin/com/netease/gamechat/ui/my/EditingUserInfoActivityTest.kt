/*
 * Robolectric tests of the own profile editor reached from the profile's edit link. They type into
 * the fields, choose gender and birth year, and run the avatar's two-step flow, gallery pick and
 * then crop, by answering the activity launches the host records in host.asked. The crop step
 * needs a matching activity on the device, so installCropApp registers one before launch. Results
 * are checked in the server store under its lock, and then on the profile screen.
 */
package com.netease.gamechat.ui.my

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

/** J25: the own profile's "Edit profile" (EditingUserInfoActivity): avatar, nickname, signature, gender, birth year. */
@RunWith(RobolectricTestRunner::class)
class EditingUserInfoActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun view(id: Int): View = host.showing().findViewById(id)

    /** The device has a crop app, as the avatar's crop step looks for. */
    private fun installCropApp() {
        // Any component will do: the package manager only has to know one activity to resolve to.
        val crop = ComponentName("com.example.crop", "com.example.crop.Crop")
        shadowOf(host.app.packageManager).addActivityIfNotPresent(crop)
        // Matches the crop action for image MIME types with the default category, so an implicit
        // crop intent finds the activity above.
        shadowOf(host.app.packageManager).addIntentFilterForActivity(crop,
            IntentFilter("com.android.camera.action.CROP", "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    @Test
    fun editedInfoReachesTheServerFieldByFieldAndShowsOnTheProfile() {
        val me = host.signIn("me")
        val face = host.gallery.add("face.png")
        installCropApp()
        host.launch()
        host.tap(view(R.id.my))
        host.settleUntil { "ID:${me.id}" in host.visibleTexts() }
        host.tap(view(R.id.tvEditInfo))

        view(R.id.etNickName).let { it as EditText }.setText("Moe")
        view(R.id.etSignature).let { it as EditText }.setText("Night player")
        host.tap(view(R.id.flWoman))
        host.tap(view(R.id.tvBirthday))
        // Confirms the year picker at its starting value, which the check below expects to be the
        // current year minus 20.
        host.tap("OK")
        host.tap(view(R.id.ivUserAvatar))
        // The first recorded launch is the gallery pick; answering it with the image's Uri leads
        // on to the crop launch.
        host.answer(host.asked.single(), Activity.RESULT_OK, Intent().setData(face))
        // the crop app writes where it is asked to
        val cropping = host.asked.single().second.intent
        // Copies the picked image's bytes to the file path given in EXTRA_OUTPUT, so the crop
        // result has content to upload.
        File(cropping.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
            .writeBytes(host.app.contentResolver.openInputStream(cropping.data!!)!!.readBytes())
        // The answer carries no data; the cropped image is the file written just above.
        host.answer(host.asked.single(), Activity.RESULT_OK, null)
        // Waits until the view model holds a photo path, so that Finish sends an avatar as well.
        host.settleUntil { EditingUserInfoActivity.getViewModel(host.showing() as EditingUserInfoActivity).photoPath != null }
        host.tap(view(R.id.btnFinish))
        host.settleUntil { host.showing() is MainActivity }

        // Read at run time, so the expectation follows the clock: a year Y gives Y − 20.
        val year = Calendar.getInstance()[Calendar.YEAR] - 20
        synchronized(host.server.store) {
            // Gender 2 is what tapping flWoman produced above.
            assertEquals(listOf("Moe", "Night player", 2, year), listOf(me.name, me.signature, me.gender, me.birthyear))
            assertTrue(me.avatar, me.avatar.startsWith(host.server.root + "files/"))
        }
        assertTrue(host.showing() is MainActivity)
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(listOf("Moe", "Night player")))
        assertEquals("Saved", host.toast())
    }

    @Test
    fun blankNicknameFixedGenderAndYearAndACancelledCrop() {
        val me = host.signIn("me")
        installCropApp()
        val face = host.gallery.add("face.png")
        // With both fields marked as already modified, the editor shows gender as a fixed label
        // and disables the year.
        synchronized(host.server.store) {
            me.gender = 2
            me.modifiedGender = 1
            me.birthyear = 1999
            me.modifiedBirthyear = 1
        }
        host.launch()
        host.tap(view(R.id.my))
        host.settleUntil { "ID:${me.id}" in host.visibleTexts() }
        host.tap(view(R.id.tvEditInfo))

        assertEquals(View.VISIBLE, view(R.id.tvFixedGender).visibility)
        assertEquals("Female", view(R.id.tvFixedGender).let { it as TextView }.text)
        assertEquals("1999年", view(R.id.tvBirthday).let { it as TextView }.text)
        assertFalse(view(R.id.tvBirthday).isEnabled)

        host.tap(view(R.id.ivUserAvatar))
        host.answer(host.asked.single(), Activity.RESULT_OK, Intent().setData(face))
        // Cancelling the crop goes back to a fresh gallery pick (ACTION_PICK), which is then
        // cancelled as well.
        host.answer(host.asked.single(), Activity.RESULT_CANCELED, null)
        assertEquals(Intent.ACTION_PICK, host.asked.single().second.intent.action)
        host.answer(host.asked.single(), Activity.RESULT_CANCELED, null)

        // A nickname of spaces only counts as empty, so Finish is disabled.
        view(R.id.etNickName).let { it as EditText }.setText("  ")
        assertFalse(view(R.id.btnFinish).isEnabled)
        view(R.id.etNickName).let { it as EditText }.setText("Moe")
        assertTrue(view(R.id.btnFinish).isEnabled)

        // leaving with a change asks whether to save it
        host.tap(view(R.id.ivBack))
        assertTrue(host.visibleTexts().toString(), host.dialogs().isNotEmpty() && "Save" in host.visibleTexts())
        // Leaving only opened the dialog, so the nickname change has not reached the server.
        synchronized(host.server.store) { assertEquals("me", me.name) }
    }
}
