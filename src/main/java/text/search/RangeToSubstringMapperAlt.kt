/*
 * Maps an inclusive IntRange to that substring, as a single-expression function.
 */
package text.search

class RangeToSubstringMapperAlt(
    private val sequence: CharSequence
) : Function1<IntRange, String> {
    override fun invoke(it: IntRange): String = sequence.substring(it)
}
