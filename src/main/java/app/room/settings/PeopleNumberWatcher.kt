package app.room.settings

import android.widget.TextView
import com.netease.gamechat.R

/**
 * Applies the picked people number to the settings fragment.
 */
class PeopleNumberWatcher(private val parent: PickPeopleNumClick) : (String) -> Unit {
    override fun invoke(num: String) {
        // E.g. "4 people" gives 4; a label with no digits makes toInt throw.
        val owner = parent.parent
        // Keep only the digits of the picked label.
        val peopleCount = Regex("[^0-9]").replace(num, "").toInt()
        // The label is shown unchanged while the count is stored and forwarded.
        owner.requireView().findViewById<TextView>(R.id.tvPeopleNum).text = num
        owner.peopleCount = peopleCount
        owner.onOptionCountChanged?.invoke(peopleCount)
    }
}
