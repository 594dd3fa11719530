/*
 * Switches a tag's isAssigned flag between 1 and 0 in the shared tag-group list, and returns true
 * when it sets the flag. It refuses to assign a tag once five are assigned. The count and the
 * update both work on the entries in the groups list, which findTagById on the owning dialog
 * locates by ID, rather than on the clicked object itself.
 */
package app.bind.adapter

import com.netease.gamechat.R
import com.netease.gamechat.model.AvailableTagGroupInfo
import com.netease.gamechat.model.UserTag

/**
 * 标签选中切换处理器
 * 
 * 处理印象标签的选中切换逻辑，当用户点击标签时：
 * - 检查已选中标签数量是否达到上限（5个）
 * - 如果未达到上限，选中该标签
 * - 如果达到上限，显示提示
 * - 已选中的标签直接取消选中
 * 
 * 返回值表示标签状态是否已切换。
 */
class TagToggleHandler(
    private val holder: ImpressionsListObserver,
    private val tags: List<AvailableTagGroupInfo>
) : (UserTag, Boolean) -> Boolean {
    
    override fun invoke(tag: UserTag, p2: Boolean): Boolean {
        var changed = false
        
        // A null isAssigned, or any value other than 1, counts as unassigned.
        if (tag.isAssigned?.equals(1) != true) {
            // 标签未选中
            val selectedCount = tags.flatMap { it.tags }
                .filter { it.isAssigned?.equals(1) == true }
                .size
            
            // The count spans all groups. With five tags already assigned, a further click shows
            // the limit toast and returns false; with four, it assigns the tag and returns true.
            if (selectedCount >= 5) {
                // 已达到最大选中数量，显示提示
                with(holder.holder.owner) {
                    showInformToast(getString(R.string.add_tag_limit))
                }
            } else {
                // 可以选中，更新状态
                val actualTag = holder.holder.owner.findTagById(tags, tag.id)
                actualTag?.isAssigned = 1
                changed = true
            }
        } else {
            // 标签已选中，可以取消选中
            val actualTag = holder.holder.owner.findTagById(tags, tag.id)
            actualTag?.isAssigned = 0
            changed = true
        }
        
        return changed
    }
}
