/*
 * Bottom-sheet fragment that lets the user pick impression tags for another user and hands the
 * picked tags back when it closes. onViewCreated reads the target user ID from the arguments and
 * dismisses at once if it is blank. Otherwise it launches AvailableTagsFetcher in the view model
 * scope, feeding a LiveData that ImpressionsObserver renders. On dismissal, the selected tags of
 * every inner TagAdapter are collected through the outer TagGroupAdapter and passed to
 * onDismissCallback. newInstance is how the user ID is supplied, since the dialog reads it only
 * from its arguments bundle.
 */
package app.bind.adapter

import com.netease.gamechat.api.onSingleClick
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.banner.BottomSheetDialog2
import app.model.Resource
import analytics.AnalyticsReporter
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.AvailableTagGroupInfo
import com.netease.gamechat.model.UserTag
import com.netease.gamechat.ui.common.widget.ViewPagerBottomSheetBehavior
import kotlinx.coroutines.launch

/**
 * 添加开放/黑名单印象标签对话框
 */
class OpenBlackImpressionDialog : BaseBottomSheetFragment() {

    /**
     * Assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: UserViewModel
    private var bottomSheetLayout: FrameLayout? = null

    /**
     * 对话框关闭时的回调函数
     * 用于将用户选中的标签列表返回给调用方
     */
    var onDismissCallback: ((List<UserTag>) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog2(context!!, R.style.CustomBottomSheetDialogTheme)
        
        // 在对话框显示后设置 BottomSheet 样式
        dialog.setOnShowListener {
            // The sheet container only exists once the dialog is shown, which is why the styling
            // runs in the show listener. If the view is missing or is not a FrameLayout, the field
            // stays null and both styling blocks are skipped.
            bottomSheetLayout = dialog.delegate?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            
            bottomSheetLayout?.apply {
                // 设置内边距
                setPadding(0, ApiService.dp2px(requireContext(), 54), 0, 0)
            }
            
            // The container's background is cleared, and ViewPagerBottomSheetBehavior.from is
            // called only for its effect on this view. Its returned behavior is not kept.
            bottomSheetLayout?.apply {
                // 设置背景透明
                setBackgroundColor(Color.TRANSPARENT)
                // 配置 BottomSheet 行为
                ViewPagerBottomSheetBehavior.from(this)
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_add_open_black_impression, container, false)

    /**
     * 关闭对话框时的回调
     * 
     * 收集所有选中的标签并返回给调用方
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        
        // requireView throws if the fragment's view was never created or has already been
        // destroyed.
        val rvOpenBlackImpressions = requireView().findViewById<RecyclerView>(R.id.rvOpenBlackImpressions)
        // If no TagGroupAdapter is attached, this returns early, so neither the analytics event
        // nor onDismissCallback fires.
        val adapter = rvOpenBlackImpressions.adapter as? TagGroupAdapter ?: return
        
        // 收集所有选中的标签
        val selectedTags = mutableListOf<UserTag>()
        adapter.selectedAdapters.forEach { holder ->
            val impressionsAdapter = holder.impressionList.adapter as TagAdapter
            // Each selected position is used as an index into that adapter's tags list, so the
            // positions must stay within that list.
            selectedTags.addAll(impressionsAdapter.selectedPositions.map { impressionsAdapter.tags[it] })
        }
        
        // 上报添加印象事件
        AnalyticsReporter.logEvent2("imp")
        
        // 回调返回选中的标签
        onDismissCallback?.invoke(selectedTags)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 获取 ViewModel
        mViewModel = ViewModelProvider(this, viewModelFactory)[UserViewModel::class.java]
        
        // A missing argument becomes an empty string. The blank check below treats it like a blank
        // ID: the sheet closes without loading any tags.
        val userId = arguments?.getString(EXTRA_USER_ID) ?: ""
        mViewModel.pendingText = userId
        
        // 检查用户 ID 是否有效
        if (mViewModel.pendingText.isBlank()) {
            dismiss()
            return
        }
        
        // 设置返回按钮点击事件
        requireView().findViewById<ImageView>(R.id.ivBack).onSingleClick(action = DismissClickHandler(this)
        )
        
        val assigneeId = mViewModel.pendingText
        
        // 获取可用印象标签
        val tagsLiveData = MutableLiveData<Resource<List<AvailableTagGroupInfo>>>()
        // The fetcher posts its result into tagsLiveData. LiveData delivers that result to
        // ImpressionsObserver only while viewLifecycleOwner is at least STARTED.
        mViewModel.scope.launch { AvailableTagsFetcher(tagsLiveData, mViewModel, assigneeId)() }
        
        // 监听印象列表变化
        tagsLiveData.observe(viewLifecycleOwner, ImpressionsObserver(this))
    }

    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

    /**
     * 从标签组中查找指定 ID 的标签
     */
    fun findTagById(tagGroups: List<AvailableTagGroupInfo>, tagId: String): UserTag? =
        tagGroups.flatMap { it.tags }.find { it.id == tagId }

    companion object {
        private const val EXTRA_USER_ID = "EXTRA_USER_ID"

        /**
         * 创建 Dialog 工厂方法
         *
         * @param userId 用户 ID
         * @return Dialog 实例
         */
        @JvmStatic
        fun newInstance(userId: String) = OpenBlackImpressionDialog().apply {
            arguments = bundleOf(EXTRA_USER_ID to userId)
        }
    }
}
