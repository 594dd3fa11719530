package app.room.settings

import com.netease.gamechat.model.Option

/**
 * Hands the edited room conditions to the settings fragment's options listener.
 */
class OptionsChangeHandler(private val owner: RoomSettingFragment) : (List<Option>, Boolean) -> Unit {
    override fun invoke(options: List<Option>, complete: Boolean) {
        owner.onOptionsChanged?.invoke(options, complete)
    }
}
