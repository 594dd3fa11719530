/*
 * A bottom sheet for editing an existing room. onCreate parses the room from the EXTRA_INFO JSON
 * into TopicRoomViewModel, or dismisses if parsing fails. onViewCreated then builds the settings
 * and topic screens and shows settings. switchFragment swaps child screens in flContainer, and
 * updateBottomButtons records the current one in mViewModel.fragment, which handleBackPress and
 * the bottom buttons read. submitSettings checks option prerequisites, shows a loading dialog and
 * launches modifyRoom in the view model scope. mViewModel must be set in onCreate and
 * roomSettingFragment in onViewCreated before any other method uses them.
 */
package app.room.settings

import com.netease.gamechat.api.ApiService
import com.netease.gamechat.api.onSingleClick
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.ui.common.widget.ViewPagerBottomSheetBehavior
import kotlinx.android.synthetic.main.dialog_modify_room_setting.*
import kotlinx.coroutines.launch
import app.base.BaseBottomSheetFragment
import app.di.providers.mapping.BindGameFragment
import app.model.Resource
import app.room.topic.ChooseTopicFragment
import app.room.widget.ConfirmDialog
import app.room.widget.LoadingDialog
import app.banner.BottomSheetDialog2
import unnamed.DialogDismissClickHandler

class RoomSettingDialog : BaseBottomSheetFragment() {

  /**
   * Assigned only in onViewCreated, so showRoomSettings and submitSettings throw if they run
   * before the view exists.
   */
  private lateinit var roomSettingFragment: RoomSettingFragment
  /**
   * Built in onViewCreated with a TopicInfoHandler as listener, and listed in fragments after the
   * settings screen.
   */
  private var topicFragment: ChooseTopicFragment? = null
  var fragments: List<Fragment>? = null
  lateinit var mViewModel: TopicRoomViewModel
  /**
   * Non-null while the unsaved-changes prompt exists; both prompt buttons reset it, and
   * handleBackPress checks it so repeated Back presses do not stack prompts.
   */
  private var saveHintDialog: ConfirmDialog? = null

  /**
   * 处理返回键事件。
   *
   * @return 返回 true 表示已处理该事件，无需再传递给系统。
   */
  fun handleBackPress(): Boolean {
    // Dispatches on the screen last recorded by updateBottomButtons: sub-screens go back to
    // settings, and the settings screen prompts only when there is something to save.
    return when (mViewModel.fragment) {
      is BindGameFragment -> {
        showRoomSettings(null)
        true
      }
      is ChooseTopicFragment -> {
        showRoomSettings(null)
        true
      }
      is RoomSettingFragment -> {
        // An enabled Save button serves as the unsaved-changes flag, since updateSaveButton
        // enables it only for a modified room with a non-blank name.
        val needSave = btnSave.isEnabled
        if (needSave) {
          if (saveHintDialog?.isShowing == true) {
            return true
          }
          // Save closes the prompt and submits the edits; Cancel drops them by dismissing the
          // whole sheet with state loss allowed.
          saveHintDialog = ConfirmDialog(requireActivity(), null, getString(R.string.save_hint_msg),
                                         getString(R.string.save), {
                                           saveHintDialog?.dismiss()
                                           saveHintDialog = null
                                           submitSettings()
                                         }, getString(R.string.cancel), {
                                           saveHintDialog?.dismiss()
                                           saveHintDialog = null
                                           dismissAllowingStateLoss()
                                         }, false).also {
                                           it.show()
                                         }
          true
        } else {
          // Returning false from the key listener leaves Back to the dialog's default handling.
          false
        }
      }
      else -> {
        false
      }
    }
  }

  /**
   * Options come from the selected-hint list's adapter when that row is visible and the adapter is
   * a RoomSettingConditionAdapter, otherwise from optionsFragment. Only options with a non-blank
   * requireCondition are kept.
   */
  fun submitSettings() {
    val selectedOptions = if (roomSettingFragment.requireView().findViewById<ConstraintLayout>(R.id.rlSelectedHint).visibility == View.VISIBLE) {
      if (roomSettingFragment.requireView().findViewById<RecyclerView>(R.id.rvSelectedOptions).adapter is RoomSettingConditionAdapter) {
        val adapter = roomSettingFragment.requireView().findViewById<RecyclerView>(R.id.rvSelectedOptions).adapter as RoomSettingConditionAdapter
        adapter.selectedOptions
      } else {
        (roomSettingFragment.optionsFragment?.getRoomOptions() ?: emptyList())
      }
    } else {
      (roomSettingFragment.optionsFragment?.getRoomOptions() ?: emptyList())
    }.filter { !it.extendData?.onSelect?.requireCondition.isNullOrBlank() }

    // The first requireCondition that is not a key in mViewModel.options blocks the submit.
    // Example: options keyed A and B, and a selected option requiring C, gives C; its
    // requireConditionMsg is toasted and nothing is sent.
    val requiredOption = selectedOptions.map { it.extendData?.onSelect?.requireCondition }.takeIf {
      it.isNotEmpty()
    }?.run {
      val last = mViewModel.options.map { roomOption -> roomOption.key }
      this.firstOrNull { !it.isNullOrBlank() && !last.contains(it) }
    }
    if (!requiredOption.isNullOrBlank()) {
      selectedOptions.firstOrNull {
        it.extendData?.onSelect?.requireCondition == requiredOption
      }?.extendData?.onSelect?.requireConditionMsg?.let {
        showInformToast(it)
      }
      return
    }
    // Any earlier loading dialog is dismissed first so that only one stays on screen; none is
    // shown while detached from an activity.
    if (activity != null) {
      loadingDialog?.dismiss()
      loadingDialog = LoadingDialog(activity!!, loadingText = null).also {
        dialog -> dialog.show()
      }
    }
    // The topic falls back to the room's current topic when none was chosen; the name is the
    // cached text, which onCreate seeds with the room's name.
    val roomId = mViewModel.roomInfo.roomId
    val options = mViewModel.options
    val topicId = mViewModel.topicInfo?.id ?: mViewModel.roomInfo.topicId
    val name = mViewModel.cachedText
    val result = MutableLiveData<Resource<Any>>()
    mViewModel.scope.launch {
      mViewModel.modifyRoom(result, roomId, options, topicId, name)
    }
    // modifyRoom posts into result, and the observer is tied to the view lifecycle so it stops
    // once the view is destroyed.
    result.observe(viewLifecycleOwner, LoadingDialogObserver(this))
  }

  /**
   * With pop, the back stack unwinds to the entry named by tag; flag 0 keeps that entry, so it
   * must have been added earlier under that tag. Otherwise, a fragment already under the tag is
   * removed, the current one is hidden, and the new one is added to flContainer.
   */
  fun switchFragment(fragment: Fragment, tag: String, pop: Boolean = false, addToBackStack: Boolean = true) {
    if (pop) {
      childFragmentManager.popBackStack(tag, 0)
      updateBottomButtons(fragment)
    } else {
      val localTrs = childFragmentManager.beginTransaction()
      val tempFragment = childFragmentManager.findFragmentByTag(tag)
      if (tempFragment != null) {
        localTrs.remove(tempFragment)
      }
      mViewModel.fragment?.let {
        localTrs.hide(it)
      }
      localTrs.add(R.id.flContainer, fragment, tag)
      if (addToBackStack) {
        localTrs.addToBackStack(tag)
      }
      localTrs.commit()
      // Both branches record the new screen here, and handleBackPress relies on that record.
      updateBottomButtons(fragment)
    }
  }

  /**
   * handleBackPress reads this enabled state as the sign of unsaved changes.
   */
  fun updateSaveButton() {
    mViewModel.apply {
      btnSave.run {
        // Every room needs isModified and a non-blank name.
        isEnabled = this@apply.isModified && !cachedText.isNullOrBlank()
      }
    }
  }

  fun updateBottomButtons(fragment: Fragment?) {
    mViewModel.fragment = fragment
    // Sub-screens hide Save and show a back arrow, matching handleBackPress, which returns from
    // them to settings.
    if (fragment is BindGameFragment || fragment is ChooseTopicFragment) {
      btnSave.run {
        visibility = View.GONE
        ivClose.run {
          setImageResource(R.drawable.ic_icon_general_arrow_left_light_primary)
        }
      }

    } else {
      btnSave.run {
        visibility = View.VISIBLE
        ivClose.run {
          setImageResource(R.drawable.ic_icon_close)
        }
      }
    }
  }

  /**
   * After a successful bind, the chosen topic is fetched again if one is set, and the result goes
   * to RetryResultObserver.
   */
  fun showBindGameAccount(gameCode: String) {
    val onBindSuccess: () -> Unit = {
      val topicId = mViewModel.topicInfo?.id
      if (!topicId.isNullOrBlank()) {
        mViewModel.topicRepository.getTopic(topicId).observe(viewLifecycleOwner, RetryResultObserver(this@RoomSettingDialog))
      }
    }
    val bindGameFragment = BindGameFragment().apply {
      arguments = bundleOf(
          Pair("EXTRA_GAME_CODE", gameCode),
          Pair("EXTRA_OPEN_TYPE", 1001),
          Pair("EXTRA_NEED_ANIMATION", true)
      )
      this.onBindSuccess = onBindSuccess
    }
    switchFragment(bindGameFragment, "BindGameAccountFragment")
  }

  /**
   * A non-null topic is stored and bound to the settings screen before popping back; null only
   * returns to settings. Save is then recomputed.
   */
  fun showRoomSettings(topicInfo: TopicInfo?) {
    topicInfo?.let {
      mViewModel.topicInfo = it
      roomSettingFragment.bindTopic(it.id)
    }
    switchFragment(roomSettingFragment, "RoomSettingFragment", true)
    updateSaveButton()
  }

  companion object {

    const val DEFAULT_FLAG = 0
  }

  /**
   * A missing or unparsable EXTRA_INFO dismisses the sheet and returns before mViewModel is set,
   * which onViewCreated checks.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    val detail = ApiService.fromJson(arguments?.getString("EXTRA_INFO"), RoomDetail::class.java)
    if (detail == null) {
      showFailToast("parse detail error")
      dismiss()
      return
    }
    mViewModel = ViewModelProvider(this, viewModelFactory).get(TopicRoomViewModel::class.java)
    mViewModel.roomInfo = detail
    mViewModel.cachedText = detail.name
    mViewModel.selectedIndex = detail.size
  }

  override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return BottomSheetDialog2(requireContext(), R.style.CustomBottomSheetDialogTheme).apply {
      // Only the ACTION_DOWN of Back reaches handleBackPress, so one press is handled once; its
      // result tells whether the event was consumed.
      setOnKeyListener { _, keyCode, event ->
        when (keyCode) {
          KeyEvent.KEYCODE_BACK -> {
            if (event.action == KeyEvent.ACTION_DOWN) {
              handleBackPress()
            } else false
          }
          else -> {
            false
          }
        }
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_modify_room_setting, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  var contentView: FrameLayout? = null
  override fun onStart() {
    super.onStart()
    // If no FrameLayout with that id is found, the sheet's background and behaviour are left as
    // they are.
    contentView = (dialog as BottomSheetDialog2?)?.delegate?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
    contentView?.run {
      setBackgroundColor(Color.TRANSPARENT)
      ViewPagerBottomSheetBehavior.from(this)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // onCreate dismissed the sheet without a room.
    if (!::mViewModel.isInitialized) return
    // Close steps back from a sub-screen or asks to save, like Back.
    ivClose.onSingleClick(action = DialogDismissClickHandler(0, this))
    btnSave.onSingleClick(action = DialogDismissClickHandler(1, this))
    val detail = ApiService.toJson(mViewModel.roomInfo)
    // The settings screen receives the room as JSON and an empty topic id, and its callbacks route
    // game binding, option, name and count changes back to this dialog.
    roomSettingFragment = RoomSettingFragment().apply {
      arguments = bundleOf(
          Pair("EXTRA_INFO", detail),
          Pair(
              "EXTRA_TOPIC_ID", ""
          )
      )
      onBindGameClick = ShowTopicPageAction(this@RoomSettingDialog)
      onOptionsChanged = SetOptionsFunction(this@RoomSettingDialog)
      onNameChanged = SetNameAction(this@RoomSettingDialog)
      onOptionCountChanged = SetIndexAction(this@RoomSettingDialog)
    }
    // The topic chooser preselects the room's current topic.
    val defaultSelected = mViewModel.roomInfo.topicId
    topicFragment = ChooseTopicFragment().apply {
      arguments = bundleOf(
          Pair("isShowDesc", false),
          Pair("EXTRA_DEFAULT_SELECTED_TOPIC_ID", defaultSelected)
      )
      setTopicListener(TopicInfoHandler(this@RoomSettingDialog))
    }
    fragments = listOf(roomSettingFragment, topicFragment!!)
    // This first add goes onto the back stack under the tag that showRoomSettings later pops back
    // to.
    switchFragment(roomSettingFragment, "RoomSettingFragment")
  }
}
