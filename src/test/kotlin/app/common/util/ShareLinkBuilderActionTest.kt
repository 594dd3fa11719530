/*
 * Checks the invite share's copy action from click to resolved link. A click on the search page's
 * link icon builds a short link, the clipboard text is read back, and that link is resolved
 * through Firebase Dynamic Links to the user's share page on the QA server.
 */
package app.common.util

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.SearchActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J37: "copy link" on the invite share builds the user's share link through Dynamic Links and copies it with its text. */
@RunWith(RobolectricTestRunner::class)
class ShareLinkBuilderActionTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun copiedInviteLinkLeadsToTheUsersPage() {
        val me = host.signIn("ann")
        host.launch()
        val search = host.start(Intent(host.app, SearchActivity::class.java))
        host.settle()
        // Sleeps 600 ms before the direct click, as the other direct performClick calls in these
        // tests do.
        SystemClock.sleep(600)
        search.findViewById<View>(R.id.ivLink).performClick()
        host.settle()

        val clip = (host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied text may hold several lines of share text, so the link is taken from its last
        // line.
        val shortLink = clip.getItemAt(0).text.lines().last()
        assertTrue(shortLink, shortLink.startsWith("https://test-links.example/"))
        // The task's result is read at once, so the link must already be resolved at this point.
        val opened = FirebaseDynamicLinks.getInstance().getDynamicLink(Intent(Intent.ACTION_VIEW, Uri.parse(shortLink))).result!!
        assertEquals("https://qa-server.example/share_user.html?u=${me.id}", opened.link.toString())
    }
}
