/*
 * Compares the fixed app version 1.0.4 with the Android entry of a fetched update config and, when
 * an update is offered, shows a confirm dialog that opens the store listing. A forced update
 * empties the cancel label and finishes the activity before the store is opened.
 */
package app.di.providers.mapping

import android.content.Intent
import android.net.Uri
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UpdateVersionInfo
import com.netease.gamechat.ui.main.MainActivity

class UpdateCheckHandler(private val owner: MainActivity) : (UpdateVersionInfo) -> Unit {
    override fun invoke(config: UpdateVersionInfo) {
        val info = config.version.android

        // A negative compareVersion result offers the update; otherwise nothing is shown.
        if (ApiService.compareVersion("1.0.4", info.latest) < 0) {
            val activity = owner
            // The update is forced when 1.0.4 compares at or below upgradeRequiredIfLe, e.g. a
            // result of 0 forces it.
            val isForceUpdate = ApiService.compareVersion("1.0.4", info.upgradeRequiredIfLe) <= 0
            val dialog = ConfirmDialog(activity,
                    activity.getString(R.string.discover_new_version),
                    info.upgradeTip,
                    activity.getString(R.string.now_upgrade),
                    {
                        if (isForceUpdate) {
                            activity.finish()
                        }
                        val intent = Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.packageName))
                        // Restricting the market intent to the store package and then checking
                        // that it resolves decides between the store app and the web listing; when
                        // neither resolves, only a toast is shown.
                        intent.setPackage("com.android.vending")
                        val info2 = activity.packageManager.queryIntentActivities(intent, 0)
                        if (info2.isEmpty()) {
                            val googlePlayIntent = Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
                            val info3 = activity.packageManager.queryIntentActivities(googlePlayIntent, 0)
                            if (info3.isEmpty()){
                                activity.showInfoToast(activity.getString(R.string.not_install_gp))
                            } else{
                                googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                activity.startActivity(googlePlayIntent)
                            }
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(intent)
                        }
                    },
                    if (isForceUpdate) "" else activity.getString(R.string.refuse_it)
            )

            dialog.show()
        }
    }
}
