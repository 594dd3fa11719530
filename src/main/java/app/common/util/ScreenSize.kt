package app.common.util

import android.content.Context

/**
 * Screens taller than 16:9 (the full-screen phones) count as large and get more room at the top.
 */
fun Context.isLargeScreen(): Boolean =
    resources.displayMetrics.let { it.heightPixels * 9 > it.widthPixels * 16 }
