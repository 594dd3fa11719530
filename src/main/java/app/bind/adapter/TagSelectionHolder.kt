/*
 * Used as a view click handler: shows the impression dialog for the profile's user id and sets
 * TagSubmitHandler, given this holder, as its dismiss callback.
 */
package app.bind.adapter

import android.view.View

/**
 * 添加印象：弹出标签选择框，关闭时提交选中的标签
 */
class TagSelectionHolder(val fragment: UserProfileFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        OpenBlackImpressionDialog.newInstance(fragment.viewModel.userInfo.id).apply {
            onDismissCallback = TagSubmitHandler(this@TagSelectionHolder)
        }.show(fragment.childFragmentManager, "AddOpenBlackImpressionDialog")
    }
}
