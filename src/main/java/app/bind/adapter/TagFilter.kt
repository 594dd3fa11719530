/*
 * Wraps an optional tag-selection callback as a function that answers true when no callback is
 * set.
 */
package app.bind.adapter

import com.netease.gamechat.model.UserTag

/**
 * 标签点击回调转发包装。
 */
class TagFilter(
    private val callback: ((UserTag, Boolean) -> Boolean)?,
) : (UserTag, Boolean) -> Boolean {
    override fun invoke(tag: UserTag, selected: Boolean): Boolean = callback?.invoke(tag, selected) ?: true
}
