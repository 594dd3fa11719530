package app.common.util

import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J4: the nickname box drops a typed space or newline and any emoji, and keeps the rest. */
@RunWith(RobolectricTestRunner::class)
class NicknameInputFilterTest {
    @Test
    fun nicknameFiltersDropSpacesNewlinesAndEmoji() {
        val box = EditText(RuntimeEnvironment.getApplication())
        box.filters = arrayOf(SpaceNewlineInputFilter, SurrogateInputFilter)
        box.append("ab")
        box.append(" ")
        box.append("\n")
        box.append("\uD83D\uDE00")
        box.append("c d")
        assertEquals("abc d", box.text.toString())
    }
}
