package app.room.settings

import app.room.topic.ChooseTopicFragment

class ShowTopicPageAction(private val fragment: RoomSettingDialog): () -> Unit {
    override fun invoke() {

        // This opens the first ChooseTopicFragment in fragments and does nothing if there is none.
        // The loop variable shadows the property.
        val pages = fragment.fragments.orEmpty()
        for (i in pages.indices) {
            val fragment = pages[i]
            if (fragment is ChooseTopicFragment) {
                this.fragment.switchFragment(fragment,
                    tag = "ChooseTopicPage")
                break
            }
        }
    }
}
