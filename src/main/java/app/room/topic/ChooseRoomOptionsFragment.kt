/*
 * Hosts the room-creation options step, where the user picks options for a topic and enters a room
 * name. On view creation it reads the topic id and any default selected ids from its arguments. It
 * then embeds a RoomOptionalsFragment for that topic, wires helper objects that each get this
 * fragment as their host, and prefills the room-name field from the last saved name. A topic
 * picked in another screen arrives through onActivityResult, which replaces mTopicId and looks the
 * topic up through the activity-scoped view model. Each time the page is shown it also reports an
 * analytics event that records whether this is the first time.
 */
package app.room.topic

import com.netease.gamechat.api.showSoftKeyboard
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import app.model.Resource
import com.netease.gamechat.R
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomOption
import com.netease.gamechat.model.TopicInfo
import com.umeng.analytics.MobclickAgent

class ChooseRoomOptionsFragment : BaseFragment() {

    /**
     * Set from the "topic_id" argument in onViewCreated, then replaced whenever onActivityResult
     * delivers a newly chosen topic.
     */
    lateinit var mTopicId: String

    lateinit var mOptionsFragment: RoomOptionalsFragment

    lateinit var mActivityViewModel: TopicOptionsViewModel

    var onOptionsConfirmed: ((List<Option>, Boolean) -> Unit)? = null

    var onRoomNameChanged: ((String) -> Unit)? = null

    var onOptionSelected: ((RoomOption, Boolean) -> Boolean)? = null

    /**
     * Points the embedded options fragment at the current mTopicId. It needs onViewCreated to have
     * built mOptionsFragment first, or reading the lateinit property throws.
     */
    fun refreshOptions() {
        mOptionsFragment.observeTopic(mTopicId)
    }

    /**
     * Acts only on RESULT_OK for request code 1001. A result without the topic-id extra is
     * ignored. mTopicId is updated before the lookup, and the observer is bound to
     * viewLifecycleOwner, so updates stop once the view is destroyed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            val id = data?.getStringExtra("extra_data_topic_id") ?: return
            mTopicId = id
            mActivityViewModel.topicRepository.getTopic(mTopicId)
                .observe(viewLifecycleOwner, object : Observer<Resource<TopicInfo>> {
                    override fun onChanged(resource: Resource<TopicInfo>) {
                        resource.handleResult(onSuccess = TopicSelectLambda(this@ChooseRoomOptionsFragment))
                    }
                })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_choose_room_options, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than this fragment, so other fragments in the same
        // activity share the instance and its topicRepository.
        mActivityViewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )[TopicOptionsViewModel::class.java]
        // A missing argument becomes an empty string and is then rejected as blank. The analytics
        // block after this if/else still runs even when the activity is finishing.
        mTopicId = arguments?.getString("topic_id") ?: ""
        if (mTopicId.isBlank()) {
            showFailToast("topic id can not be blank ")
            requireActivity().finishAfterTransition()
        } else {
            // The default selections are passed through as one raw string, unparsed here.
            val defOptionIds = arguments?.getString("EXTRA_DEFAULT_SELECTED_IDS") ?: ""
            mOptionsFragment = RoomOptionalsFragment.newInstance(
                topicId = mTopicId,
                adapterType = 1,
                defaultSelectedOptions = defOptionIds
            ).apply {
                setSelectionListener(RoomOptionsCallback(this@ChooseRoomOptionsFragment))
                emptyAction = OpenChooseTopicAction(this@ChooseRoomOptionsFragment)
                setOptionFilter(RoomOptionPredicate(this@ChooseRoomOptionsFragment))
            }
            // Uses the child fragment manager so the options list lives inside this fragment's own
            // container.
            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, mOptionsFragment)
                .commit()
            requireView().findViewById<EditText>(R.id.etRoomName)
                .setOnFocusChangeListener(RoomNameFocusListener(this@ChooseRoomOptionsFragment))
            //弹出软键盘
            requireView().findViewById<EditText>(R.id.etRoomName).showSoftKeyboard()
            requireView().findViewById<EditText>(R.id.etRoomName).addTextChangedListener(
                SloganTextWatcher(
                    this@ChooseRoomOptionsFragment
                )
            )

            // Restores the last saved room name and moves the cursor to its end, so typing
            // continues after the restored text.
            val roomName = SharedPrefs.getPref(requireContext(), "last_create_room_name", "")
            if (roomName.isNotBlank()) {
                requireView().findViewById<EditText>(R.id.etRoomName).setText(roomName)
                requireView().findViewById<EditText>(R.id.etRoomName).setSelection(roomName.length)
            }

            // Posted so that it runs after the current layout pass instead of during view
            // creation.
            requireView().findViewById<EditText>(R.id.etRoomName).post(FocusRoomNameRunnable(this))

        }

        // report whether this is the first time the option page is shown
        if (SharedPrefs.getPref(requireContext(), "IS_FIRST_CREATE_CHOOSE_OPTION", true)){
            // The flag is cleared before reporting, so only the first showing sends "是" and every
            // later one sends "否".
            SharedPrefs.putPref(requireContext(), "IS_FIRST_CREATE_CHOOSE_OPTION", false)
            val context = requireContext()
            val params = hashMapOf<String, Any>("first" to "是")
            AppLogger.debug("[report event] eventId room_information_view params $params")
            MobclickAgent.onEventObject(context, "room_information_view", params)
        }else{
            val context = requireContext()
            val params = hashMapOf<String, Any>("first" to "否")
            AppLogger.debug("[report event] eventId room_information_view params $params")
            MobclickAgent.onEventObject(context, "room_information_view", params)
        }
    }
}
