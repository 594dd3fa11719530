// Stands in for Firebase Dynamic Links (not served): the short link, and the link an opening intent
// carries. A short link is the long link's host and a code made from it, kept in memory so that an
// intent opening the short (or the long) link gives back the deep link in it.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

interface ShortDynamicLink {
    val shortLink: Uri?
}

class PendingDynamicLinkData internal constructor(val link: Uri?)

class FirebaseDynamicLinks private constructor() {
    private val longLinks = ConcurrentHashMap<Uri, Uri>()

    fun createDynamicLink() = DynamicLink.Builder(this)

    internal fun shorten(longLink: Uri): Task<ShortDynamicLink> {
        val code = Integer.toString(longLink.toString().hashCode() and 0x7fffffff, 36)
        val shortLink = Uri.Builder().scheme(longLink.scheme).authority(longLink.authority).appendPath(code).build()
        longLinks[shortLink] = longLink
        return Tasks.forResult(object : ShortDynamicLink {
            override val shortLink = shortLink
        })
    }

    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData> {
        val link = intent?.data?.let { (longLinks[it] ?: it).getQueryParameter("link") }
        return Tasks.forResult<PendingDynamicLinkData>(link?.let { PendingDynamicLinkData(Uri.parse(it)) })
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance() = instance
    }
}
