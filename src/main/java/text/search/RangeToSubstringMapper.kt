/*
 * Maps an inclusive IntRange to that substring of the wrapped sequence.
 */
package text.search

class RangeToSubstringMapper(private val sequence: CharSequence) : Function1<IntRange, String> {
    override fun invoke(it: IntRange): String {
        return sequence.substring(it)
    }
}
