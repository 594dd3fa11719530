package app.room.settings

import app.room.topic.ChooseTopicFragment

class ShowTopicPageAction(private val fragment: RoomSettingDialog): () -> Unit {
    override fun invoke() {

        // This opens the first ChooseTopicFragment in mPages and does nothing if there is none.
        // The loop variable shadows the property.
        for (i in fragment.mPages.indices) {
            val fragment = fragment.mPages[i]
            if (fragment is ChooseTopicFragment) {
                this.fragment.switchFragment(fragment,
                    tag = "ChooseTopicPage")
                break
            }
        }
    }
}
