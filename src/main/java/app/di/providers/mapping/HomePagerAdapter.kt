package app.di.providers.mapping

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.bind.adapter.UserProfileFragment
import app.login.UserSession
import app.room.settings.RecentContactFragment
import app.room.topic.LobbyFragment

/**
 * The main screen's pages: 0 messages, 1 the matching hall, 2 the user's own profile.
 */
class HomePagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = 3

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> RecentContactFragment()
        1 -> LobbyFragment()
        else -> UserProfileFragment.newInstance(UserSession.getAccountName(), isOther = false)
    }
}
