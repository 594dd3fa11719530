/*
 * A debug dialog that lists three fixed servers in a vertical RecyclerView backed by
 * TestServerAdapter. On confirm, ConfirmClickAction reads the isSelect flags back from
 * adapter.data, stores the chosen URL in TestServerConfig and launches writeHostAndRestart.
 */
package app.dev.dialog

import com.netease.gamechat.api.onSingleClick
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// hey, this code is for debug
class ServerSettingDialog(activity: Activity) :
    Dialog(activity, R.style.QMUI_Dialog) {
    init {
        // Back press and outside touches do not dismiss this dialog.
        setCancelable(false)
        setContentView(R.layout.dialog_test_settings)
        val textview = findViewById<TextView>(R.id.buildTime)
        textview.text = "buildTime:20210305_1934"
        val serverInfoList: MutableList<ServerInfo> =
            ArrayList()
        // Only the QA entry starts with isSelect true, so it is the preselected choice.
        serverInfoList.add(ServerInfo("开发服", "http://dev-server.example/app/v1/"))
        serverInfoList.add(
            ServerInfo(
                "QA服",
                "https://qa-server.example/app/v1/",
                true
            )
        )
        serverInfoList.add(ServerInfo("正式服", "https://app-server.example/app/v1/"))
        findViewById<RecyclerView>(R.id.serverList).layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        val adapter =
            TestServerAdapter(serverInfoList)
        findViewById<RecyclerView>(R.id.serverList).adapter = adapter
        // onClick is an extension declared in ApiService's companion
        with(ApiService) {
            // The action holds the dialog and adapter so it reads the selection at click time, not
            // at construction.
            findViewById<QMUIRoundButton>(R.id.confirm).onSingleClick(action = ConfirmClickAction(this@ServerSettingDialog, adapter)
            )
        }
    }

    class ConfirmClickAction(
        val testSettingsDialog: ServerSettingDialog, private val adapter: TestServerAdapter
    ) : Function1<View, Unit> {
        override operator fun invoke(view: View) {
            var serverInfo: ServerInfo? = null
            for (info in adapter.data) {
                if (info.isSelect) {
                    serverInfo = info
                    break
                }
            }
            // The first entry with isSelect set wins; with none selected the click does nothing.
            if (serverInfo != null) {
                // The URL is cached before the write is launched, so writeHostAndRestart stores it.
                TestServerConfig.cachedTestHost = serverInfo.url
                // GlobalScope ties the write to no lifecycle, so closing the dialog or activity
                // does not cancel it.
                GlobalScope.launch {
                    writeHostAndRestart()
                }
            }
        }
    }

    /**
     * isSelect is a var so the selection can change in place on the listed items.
     */
    data class ServerInfo(val name: String, val url: String, var isSelect: Boolean = false)


}
