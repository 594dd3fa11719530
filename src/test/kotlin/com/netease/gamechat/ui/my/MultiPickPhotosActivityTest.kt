/*
 * Robolectric tests of the multi-photo gallery picker that opens from the own-photo editor's add
 * slot. openOwnPhotos seeds two photos and walks to the editor, which puts the add slot at
 * position 2. One test checks that the picker caps picks at the free places and that the editor
 * ends up full. The other checks what happens when the storage permission is refused.
 */
package com.netease.gamechat.ui.my

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J26: the gallery picker (MultiPickPhotosActivity) the own photos open: only as many picks as free places, and its permission. */
@RunWith(RobolectricTestRunner::class)
class MultiPickPhotosActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun view(id: Int): View = host.showing().findViewById(id)

    /**
     * Unchecked cast, so it fails at once if the id is not a RecyclerView.
     */
    private fun list(id: Int) = view(id) as RecyclerView

    /** From the "me" tab to the own photos of a user who has two. */
    private fun openOwnPhotos() {
        val me = host.signIn("me")
        // Two photos, so the editor lists them plus the add slot at position 2.
        synchronized(host.server.store) { me.photos = listOf(host.server.root + "files/a.png", host.server.root + "files/b.png") }
        host.launch()
        host.tap(view(R.id.my))
        host.settleUntil { "ID:${me.id}" in host.visibleTexts() }
        host.touch(view(R.id.vpPhotos))
        host.tap("Edit")
    }

    @Test
    fun twoPhotosLeaveRoomForOneMorePick() {
        // Granted before launch, so the picker loads the gallery without asking.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        listOf("cat.png", "dog.png").forEach { host.gallery.add(it) }
        openOwnPhotos()
        host.tap(list(R.id.rvPhotos).findViewHolderForAdapterPosition(2)!!.itemView)
        host.settleUntil { list(R.id.rvGallery).childCount == 2 }

        host.tap(list(R.id.rvGallery).findViewHolderForAdapterPosition(0)!!.itemView)
        // A second pick exceeds the one free place: it is refused with a toast, and the finish
        // button still counts one.
        host.tap(list(R.id.rvGallery).findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("You can add up to 1 pictures", host.toast())
        // The finish button's label is the last visible text.
        assertEquals("Done(1)", host.visibleTexts().last())
        host.tap(view(R.id.btnFinish))
        host.settleUntil { host.showing() is EditPersonalPhotoActivity }

        // three photos: no place left to add one
        assertTrue(host.showing() is EditPersonalPhotoActivity)
        val photos = list(R.id.rvPhotos).adapter!!
        assertEquals(3, photos.itemCount)
        // All three items share one view type, so none of them is an add slot.
        assertEquals(setOf(photos.getItemViewType(0)), (0 until 3).map { photos.getItemViewType(it) }.toSet())
    }

    @Test
    fun aRefusedGalleryPermissionOffersTheSettingsOrLeaves() {
        // No permission is granted in this test, so opening the picker requests it.
        host.gallery.add("cat.png")
        openOwnPhotos()
        host.tap(list(R.id.rvPhotos).findViewHolderForAdapterPosition(2)!!.itemView)
        val picker = host.showing()
        assertTrue(picker is MultiPickPhotosActivity)

        // the system asks, the user refuses for good
        val request = shadowOf(picker).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Delivers a denial for the recorded request, the same way the system returns a result.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        host.settle()
        // Nothing loads without the permission, and a dialog asks for access instead.
        assertEquals(0, list(R.id.rvGallery).adapter!!.itemCount)
        assertTrue(host.visibleTexts().toString(), "Allow access to your photos" in host.visibleTexts())

        host.tap("Cancel")
        assertTrue(host.showing() is EditPersonalPhotoActivity)
    }
}
