/*
 * Rejects any insertion that contains UTF-16 surrogate characters, such as most emoji, by
 * returning an empty string; all other input passes unchanged.
 */
package app.common.util

import android.text.InputFilter
import android.text.Spanned

object SurrogateInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // The whole source is scanned, not only the start to end range.
        val escaped = source.asSequence().any { it.code in 0xD800..0xDFFF }
        return if (escaped) "" else null
    }
}
