/*
 * invoke narrows findMatch's (index, delimiter) pair to (index, delimiter length).
 */
package text.search

/**
 * Finds the first delimiter at or after [startIndex] and returns its index and length,
 * or null when no delimiter matches.
 */
class DelimitedRangeFinder(
    private val delimiters: List<String>,
    private val ignoreCase: Boolean
) : Function2<CharSequence, Int, Pair<Int, Int>?> {
    override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val match = findMatch(sequence, startIndex) ?: return null
        return match.first to match.second.length
    }
    private fun findMatch(sequence: CharSequence, startIndex: Int): Pair<Int, String>? {
        var currentIndex = startIndex
        // A single case-sensitive delimiter takes one indexOf call instead of the scan.
        if (!ignoreCase && delimiters.size == 1) {
            val delimiter = delimiters.single()
            val index = sequence.indexOf(delimiter, currentIndex, ignoreCase = false)
            return if (index < 0) null else index to delimiter
        }

        // Negative starts are clamped to 0 before scanning.
        val isadjust = currentIndex < 0
        if (isadjust) {
            currentIndex = 0
        }

        // Tries every position up to sequence.length, delimiters in list order, so the earlier one
        // wins: ["a","ab"] on "xab" gives (1, 1).
        while (true) {
            val isOutside = currentIndex > sequence.length
            if (isOutside) {
                return null
            }

            val toReturn = delimiters.firstOrNull {
                it.regionMatches(0, sequence, currentIndex, it.length, ignoreCase)
            }
            if (toReturn != null) {
                return currentIndex to toReturn
            }
            currentIndex++
        }
    }
}
