/*
 * A Robolectric test that opens another user's profile, touches their photo pager to reach the
 * preview, and saves the shown photo to the device gallery with a long press. The server store
 * holds a real PNG so the image can decode. The test waits for the page's long-click listener
 * before pressing, then checks the gallery and the toast.
 */
package com.netease.gamechat.ui.my

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.netease.gamechat.R
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/** J26: the photo preview (PhotoPreviewActivity) of another user's photos: only to look at, and a long press saves one to the gallery. */
@RunWith(RobolectricTestRunner::class)
class PhotoPreviewActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun view(id: Int): View = host.showing().findViewById(id)

    @Test
    fun anotherUsersPhotoIsShownAndSavedToTheGallery() {
        host.signIn("me")
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A 40×30 PNG encoded in memory, so the served file decodes as an image.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        synchronized(host.server.store) {
            host.server.store.files["mika1"] = png.toByteArray()
            // The URL's last path segment, mika1, is the store key set above.
            host.server.store.users.values.first { it.name == "Mika" }.photos = listOf(host.server.root + "files/mika1")
        }
        host.launch()
        host.openProfile("Mika")
        host.settleUntil { "Crewmate, mostly." in host.visibleTexts() }
        host.touch(view(R.id.vpPhotos))

        assertTrue(host.showing() is PhotoPreviewActivity)
        // Someone else's photos have no delete button.
        assertEquals(View.GONE, view(R.id.ivDelete).visibility)
        val image = view(R.id.vpContainer).let { it as ViewGroup }.getChildAt(0)
        // Waits for the long-click listener before pressing; pressing earlier would find nothing
        // to run.
        host.settleUntil { image.hasOnLongClickListeners() }
        image.performLongClick()
        host.settle()
        host.tap("Save")
        host.settleUntil { host.gallery.contents().isNotEmpty() }

        val (name, size) = host.gallery.contents().entries.single()
        // Saved as a non-empty .jpg, although the source was a PNG.
        assertTrue(name, name.endsWith(".jpg") && size > 0)
        assertEquals("Saved", host.toast())
    }
}
