/*
 * Collects a report against a target, made up of one reason, optional text and photos. start()
 * puts the target id, the type and a flag into the intent extras. onCreate checks the id and type,
 * stores numbered reason strings in PhotoUploadViewModel, and wires up the back and commit
 * buttons, the text field, a single-choice reason list and a photo grid observed through
 * ReportPhotosObserver. onActivityResult either stores a ready path list or resolves one image
 * uri, copying gallery content to the temp uri before converting it in the view model's scope.
 * updateCommitButton allows committing only when the view model holds a report id, selected ids
 * and a non-blank photo path.
 */
package com.netease.gamechat.ui.my

import com.netease.gamechat.api.onSingleClick
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatRoomBaseActivity
import app.bind.adapter.FinishActivityClickHandler
import app.bind.adapter.OpenGalleryAction
import app.bind.adapter.PersonalPhotoAdapter
import app.bind.adapter.PhotoToLocalFileConverter
import app.bind.adapter.PhotoUploadViewModel
import app.bind.adapter.ReportPhotoPicker
import app.bind.adapter.ReportPhotosObserver
import app.bind.adapter.ReportReasonsSelectedHandler
import app.bind.adapter.ReportSubmitClickHandler
import app.bind.adapter.ReportTextWatcher
import app.common.util.AppLogger
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.coroutines.launch

class ReportActivity : ChatRoomBaseActivity() {

    companion object {
        /**
         * These keys are shared by start() and onCreate for the intent extras.
         */
        private const val EXTRA_TARGET_ID = "EXTRA_TARGET_ID"
        private const val EXTRA_TARGET_TYPE = "EXTRA_TARGET_TYPE"
        private const val EXTRA_IS_AND_PULL_BLACK = "EXTRA_IS_AND_PULL_BLACK"

        /**
         * With the default requestCode of -1 the screen starts plainly; any other value uses
         * startActivityForResult, so the caller's onActivityResult receives the result under that
         * code.
         */
        fun start(
            activity: Activity,
            targetId: String,
            targetType: Int = 1,
            requestCode: Int = -1,
            isAndPullBlack: Boolean = false
        ) {
            val intent = Intent(activity, ReportActivity::class.java)
            intent.putExtras(
                bundleOf(
                    EXTRA_TARGET_ID to targetId,
                    EXTRA_TARGET_TYPE to targetType,
                    EXTRA_IS_AND_PULL_BLACK to isAndPullBlack
                )
            )
            if (requestCode != -1)
                activity.startActivityForResult(intent, requestCode)
            else
                activity.startActivity(intent)
        }
    }

    /**
     * This is assigned near the top of onCreate, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: PhotoUploadViewModel
    private val spacingDecoration = GridSpacingDecoration()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this)
        setContentView(R.layout.activity_report)
        // Scoped to this activity, the same PhotoUploadViewModel instance survives configuration
        // changes.
        mViewModel = ViewModelProvider(this, viewModelFactory)[PhotoUploadViewModel::class.java]
        mViewModel.targetId = intent.extras?.getString(EXTRA_TARGET_ID) ?: ""
        // The target type is stored as selectedIndex. Bundle.getInt gives 0 for a missing key, so
        // -1 appears only when the intent has no extras; start() without a targetType passes 1.
        mViewModel.selectedIndex = intent.extras?.getInt(EXTRA_TARGET_TYPE) ?: -1
        if (mViewModel.targetId.isNotEmpty() && mViewModel.selectedIndex != -1) {
            // Each pair maps a reason number from 1 to 7 to its string; this list is both what the
            // reason adapter shows and what it hands back on selection.
            val list = hashMapOf(
                1 to getString(R.string.report_reason_sex),
                2 to getString(R.string.report_reason_abuse),
                3 to getString(R.string.report_reason_violence),
                4 to getString(R.string.report_reason_lie),
                5 to getString(R.string.report_reason_illegal),
                6 to getString(R.string.report_reason_young_age),
                7 to getString(R.string.report_reason_other)
            ).toList()
            mViewModel.reasons = list
            // This uri is where gallery picks are copied in onActivityResult.
            mViewModel.mTempPhotoUri = ApiService.generateTempImageUri(this)
            ApiService.generateTempCroppedImageUri(this)
            findViewById<ImageView>(R.id.ivBack).onSingleClick(action = FinishActivityClickHandler(this))
            findViewById<QMUIRoundButton>(R.id.btnCommit).onSingleClick(action = ReportSubmitClickHandler(this)
            )
            findViewById<EditText>(R.id.etThink).addTextChangedListener(ReportTextWatcher(this))

            val reasonsRecyclerView = findViewById<RecyclerView>(R.id.rvReasons)
            // Reasons use two columns, while the photo grid uses three to match
            // GridSpacingDecoration's position % 3 rule.
            reasonsRecyclerView.layoutManager = GridLayoutManager(this, 2)
            val reasonAdapter = ReasonAdapter(list)
            reasonAdapter.onSelectionChanged = ReportReasonsSelectedHandler(this)
            reasonsRecyclerView.adapter = reasonAdapter

            val photosRecyclerView = findViewById<RecyclerView>(R.id.rvPhotos)
            photosRecyclerView.layoutManager = GridLayoutManager(this, 3)
            // Removing before adding keeps a single copy of this decoration instance on the photo
            // list even if the setup runs again.
            photosRecyclerView.removeItemDecoration(spacingDecoration)
            photosRecyclerView.addItemDecoration(spacingDecoration)
            val photoAdapter = PersonalPhotoAdapter(mViewModel.photoPaths, imageLoader)
            photoAdapter.onAddClick = OpenGalleryAction(this)
            photoAdapter.onPhotoClick = ReportPhotoPicker(this)
            photosRecyclerView.adapter = photoAdapter

            mViewModel.photoPathsLive.observe(this, ReportPhotosObserver(this))
        } else {
            showToast("targetId or targetType error")
            finish()
        }
    }

    /**
     * Shows each reason with a checkbox icon and reports the chosen pairs through
     * onSelectionChanged after every tap.
     */
    class ReasonAdapter(private val reasons: List<Pair<Int, String>>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var onSelectionChanged: ((selected: List<Pair<Int, String>>) -> Unit)? = null

        /**
         * This holds adapter positions, not reason numbers, and the click handler keeps it at zero
         * or one entry.
         */
        private val selectedReasons = mutableSetOf<Int>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder =
            ReasonViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_reason, parent, false)
            )

        override fun getItemCount(): Int = reasons.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val reason = reasons[position].second
            val isSelected = selectedReasons.contains(position)
            (holder as ReasonViewHolder).apply {
                reasonText.text = reason
                checkIcon.setImageResource(if (isSelected) R.drawable.ic_checkbox_on else R.drawable.ic_checkbox_off)
                // Single choice: tapping the selected reason clears it, any other replaces it
                itemView.onSingleClick {
                    if (selectedReasons.contains(position)) selectedReasons.remove(position) else {
                        selectedReasons.clear()
                        selectedReasons.add(position)
                    }
                    // If position 0 is selected and position 2 is tapped, the callback gets
                    // [reasons[2]]; tapping position 2 again gives an empty list.
                    onSelectionChanged?.invoke(reasons.filterIndexed { index, _ -> index in selectedReasons })
                    // Rebinds every row so that the previously checked row shows its off icon.
                    notifyDataSetChanged()
                }
            }
        }

        class ReasonViewHolder(root: View) : RecyclerView.ViewHolder(root) {
            val reasonText: TextView = root.findViewById(R.id.tvReason)
            val checkIcon: ImageView = root.findViewById(R.id.ivCheck)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result leaves the photos and the commit button as they are.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // This is evaluated against the view model as it stands before this result's photos are
        // stored below.
        updateCommitButton()
        // For request 1001 with an intent, the path list in the "key_of_activity_result" extra
        // replaces the whole photo list.
        if (requestCode == 1001 && data != null) {
            val paths = data.getStringArrayListExtra("key_of_activity_result")
            if (paths != null) {
                mViewModel.photoPathsLive.value = paths
            }
        } else {
            val context: Context = baseContext
            // This is reached for request 1001 without data, or for request 1002. A result
            // carrying data.data counts as a gallery pick; otherwise the uri already in mPhotoUri
            // is used.
            if (resultCode == Activity.RESULT_OK && (requestCode == 1001 || requestCode == 1002)) {
                var uri: Uri
                var isFromGallery = false
                if (data != null && data.data != null) {
                    uri = data.data!!
                    isFromGallery = true
                } else {
                    uri = mViewModel.mPhotoUri
                }
                // Picked content is copied to the temp photo uri before it is used
                if (isFromGallery) {
                    val newPath: Uri = mViewModel.mTempPhotoUri
                    try {
                        val successy = ApiService.copyUri(context, uri, newPath, false)
                        // A failed copy stops here, leaving mPhotoUri unchanged and launching no
                        // conversion.
                        if (!successy) return
                        uri = newPath
                    } catch (securityy: java.lang.SecurityException) {
                        AppLogger.info("Did not have read-access to uri : $uri")
                        return
                    }
                }
                // The converter receives this stored value: the temp copy for gallery picks, or
                // the existing mPhotoUri otherwise.
                mViewModel.mPhotoUri = uri
                // Running in the view model's scope lets the conversion outlive activity
                // recreation; it is cancelled only when the ViewModel is cleared.
                mViewModel.scope.launch {
                    PhotoToLocalFileConverter(mViewModel, mViewModel.mPhotoUri, context)()
                }
            }
        }
    }

    fun updateCommitButton() {
        val btnCommit = findViewById<QMUIRoundButton>(R.id.btnCommit)
        // For example, reportId "r1", one selected id and paths ["", "a.jpg"] enable the button.
        // Paths [""] filter to an empty list, and a null photoPathsLive value falls through to
        // false.
        btnCommit.isEnabled = !mViewModel.reportId.isNullOrBlank()
                && mViewModel.selectedIds.isNotEmpty()
                && (mViewModel.photoPathsLive.value?.filter { !it.isBlank() }?.isNotEmpty()
            ?: false)
    }
}
