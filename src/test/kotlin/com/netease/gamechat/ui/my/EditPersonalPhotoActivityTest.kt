/*
 * Robolectric tests that drive the app through AppHost from the main screen's "me" tab into the
 * own-photo editor, then check what the in-process server store received. Each test signs in,
 * seeds the store or the gallery, launches, taps through the screens and waits with settleUntil
 * before it asserts. Order matters, because every lookup goes through whichever activity the
 * previous step left showing. Store reads and writes happen inside synchronized blocks on
 * host.server.store, and the host is closed after each test.
 */
package com.netease.gamechat.ui.my

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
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

/** J26: the own photos (EditPersonalPhotoActivity): picked from the gallery, previewed, deleted, saved (uploaded). */
@RunWith(RobolectricTestRunner::class)
class EditPersonalPhotoActivityTest {
    /**
     * JUnit builds a new instance of this class for each test method, so every test gets its own
     * host and server.
     */
    private val host = AppHost()

    @After
    fun close() = host.close()

    /**
     * Looks the id up in the activity showing right now, so call it again after each screen change
     * rather than keeping the view.
     */
    private fun view(id: Int): View = host.showing().findViewById(id)

    /**
     * Throws if no holder is bound at that adapter position yet, for example when the list has not
     * been laid out.
     */
    private fun item(listId: Int, position: Int): View =
        view(listId).let { it as RecyclerView }.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun pickedPhotosAreUploadedAndShowOnTheProfile() {
        val me = host.signIn("me")
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Three gallery images, so the picker settles on exactly three rows.
        listOf("beach.png", "cat.png", "sun.png").forEach { host.gallery.add(it) }
        host.launch()
        host.tap(view(R.id.my))
        host.settleUntil { "ID:${me.id}" in host.visibleTexts() }
        // no photos yet: the header offers to edit them
        host.tap(view(R.id.ivMyBg))
        host.tap("Edit")
        // With no photos yet, position 0 is the add slot, and tapping it opens the gallery picker.
        host.tap(item(R.id.rvPhotos, 0))
        host.settleUntil { view(R.id.rvGallery).let { it as RecyclerView }.childCount == 3 }
        // Picks every row, so three photos come back to the editor; with three, its list counts
        // only the photos and no add slot.
        repeat(3) { host.tap(item(R.id.rvGallery, it)) }
        host.tap(view(R.id.btnFinish))
        host.settleUntil { host.showing() is EditPersonalPhotoActivity }
        assertEquals(3, view(R.id.rvPhotos).let { it as RecyclerView }.adapter!!.itemCount)
        host.tap(view(R.id.btnSave))
        host.settleUntil { host.showing() is MainActivity }

        val photos = synchronized(host.server.store) { me.photos!! }
        assertEquals(3, photos.size)
        synchronized(host.server.store) {
            // Each saved URL must lie under the server's files path and name a stored file that
            // has bytes, which shows the upload really happened.
            assertTrue(photos.all { it.startsWith(host.server.root + "files/") && host.server.store.files[it.substringAfterLast('/')]!!.isNotEmpty() })
        }
        assertEquals(View.VISIBLE, view(R.id.vpPhotos).visibility)
        // One indicator dot per saved photo.
        assertEquals(3, view(R.id.llDots).let { it as ViewGroup }.childCount)
        assertEquals("Saved", host.toast())
    }

    @Test
    fun aPhotoDeletedInThePreviewIsLeftOutOfTheSave() {
        val me = host.signIn("me")
        val kept = host.server.root + "files/kept.png"
        // The first URL is the one deleted in the preview below; only kept should remain.
        synchronized(host.server.store) { me.photos = listOf(host.server.root + "files/gone.png", kept) }
        host.launch()
        host.tap(view(R.id.my))
        host.settleUntil { "ID:${me.id}" in host.visibleTexts() }
        host.touch(view(R.id.vpPhotos))
        host.tap("Edit")
        // two photos and the add slot
        assertEquals(3, view(R.id.rvPhotos).let { it as RecyclerView }.adapter!!.itemCount)
        // Position 0 is a photo here, so this opens the preview at the first of two, shown as "1 /
        // 2".
        host.tap(item(R.id.rvPhotos, 0))

        assertTrue(host.showing() is PhotoPreviewActivity)
        assertEquals("1 / 2", host.visibleTexts().first { "/" in it })
        host.tap(view(R.id.ivDelete))
        host.tap(view(R.id.ivBack))

        assertTrue(host.showing() is EditPersonalPhotoActivity)
        assertEquals(2, view(R.id.rvPhotos).let { it as RecyclerView }.adapter!!.itemCount)
        // leaving with the change asks first; saving sends what is left
        host.showing().onBackPressed()
        host.tap("Save")
        host.settleUntil { host.showing() is MainActivity }
        // Only the second of the two seeded URLs is sent.
        synchronized(host.server.store) { assertEquals(listOf(kept), me.photos) }
    }
}
