/*
 * Blocks typing a lone space or newline: returning an empty string drops that insertion, while
 * null keeps any other input, including pasted text that contains spaces.
 */
package app.common.util

import android.text.InputFilter
import android.text.Spanned

object SpaceNewlineInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        return when {
            source.toString() == " " -> ""
            source.toString().contentEquals("\n") -> ""
            else -> null
        }
    }
}
