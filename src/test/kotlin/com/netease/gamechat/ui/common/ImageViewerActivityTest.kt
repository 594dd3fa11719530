/*
 * Drives the app through a Robolectric host. A second IM client, signed in as Mika, sends a
 * gallery photo to the signed-in user, and the app opens that conversation from the chat tab. The
 * test taps the image row, waits for the viewer to load its image, then taps again to return to
 * the chat.
 */
package com.netease.gamechat.ui.common

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** J30: an image sent in a chat opens full screen (ImageViewerActivity), and a tap closes it. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun aChatImageOpensFullScreen() {
        val me = host.signIn("me")
        val mika = synchronized(host.server.store) { host.server.store.users.values.first { it.name == "Mika" } }
        val photo = File(host.app.cacheDir, "shot.png")
        // createImageMessage takes a File, so the gallery picture is copied into the cache
        // directory first.
        host.app.contentResolver.openInputStream(host.gallery.add("shot.png"))!!.use { input -> photo.outputStream().use { input.copyTo(it) } }
        val mikaSide = host.imClient(mika.accid, mika.imToken)
        // The message is sent before launch, so it is already in the conversation when it opens.
        mikaSide.service(MsgService::class.java).sendMessage(MessageBuilder.createImageMessage(me.accid, SessionTypeEnum.P2P, photo), false)
        host.launch()
        host.tap(host.showing().findViewById<View>(R.id.chat))
        host.settleUntil { "Mika" in host.visibleTexts() }
        assertTrue(host.openConversation("Mika") is ChatActivity)

        val list = host.showing().findViewById<RecyclerView>(R.id.msgList)
        // Rescans the rows on every call as the list binds; mapNotNull skips rows without an image
        // view.
        val images = { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ImageView>(R.id.image) } }
        host.settleUntil { images().isNotEmpty() }
        // single() fails if more than one image row is showing.
        val viewer = host.tap(images().single())
        host.settleUntil { viewer.findViewById<ImageView>(R.id.image).drawable != null }

        assertTrue("showing $viewer", viewer is ImageViewerActivity)
        assertNotNull(viewer.findViewById<ImageView>(R.id.image).drawable)
        // Once the full image is drawn, the progress bar and the thumbnail are both gone.
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.thumbnail).visibility)
        host.tap(viewer.findViewById<View>(R.id.image))
        assertTrue(host.showing() is ChatActivity)
        // Signs the second client out at the end of the test.
        mikaSide.service(AuthService::class.java).logout()
    }
}
