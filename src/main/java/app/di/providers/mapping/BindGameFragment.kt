/*
 * Hosts a web page for binding or viewing a game inside a WebView, and re-fetches the topic list
 * and the user's game bindings when the page reports it is closing. onViewCreated builds the page
 * URL from fragment arguments and the stored session. It also wires BindWebChromeClient so the
 * page's prompt messages call back into observeData, reportEvent and the dialog helpers. The two
 * fetches share the view model's requestCounter, and notifyBindIfDone reports success and invokes
 * onBindSuccess once both have succeeded.
 */
package app.di.providers.mapping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionInflater
import app.base.BaseFragment
import app.bind.adapter.TopicViewModel
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.dev.dialog.TestServerConfig
import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.room.widget.WebViewHelper
import app.util.text.StringHelper
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.GameBindInfo
import com.netease.gamechat.model.LoginInfo
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BindGameFragment: BaseFragment() {

    /**
     * Assigned in onViewCreated; reportEvent and observeData both read it, so neither may run
     * before the view is created.
     */
    lateinit var mViewModel: TopicViewModel

    /**
     * Optional callback run by notifyBindIfDone after both fetches succeed; when null, only the
     * event and analytics fire.
     */
    var onBindSuccess:(()->Unit)? = null

    companion object{
        /**
         * Fires only when counter equals exactly 2. With one increment per successful request, the
         * second success triggers it. observeData starts the count again from 0.
         */
        internal fun notifyBindIfDone(fragment: BindGameFragment) {
            if (fragment.mViewModel.requestCounter.get() == 2){
                fragment.reportEvent("game_bind_success")

                // Event code 1 is posted on the default EventBus before the callback runs, so
                // subscribers get it even when onBindSuccess is null.
                StringHelper.postEvent(1, null, EventBus.getDefault())
                fragment.onBindSuccess?.invoke()
            }
        }

    }

    /**
     * Starts both fetches; each success bumps requestCounter and checks for completion, while each
     * failure only shows a toast, so one failure leaves the counter short of 2 until this method
     * runs again.
     */
    internal fun observeData(){
        // Reset first so a repeated close from the page counts this round's two successes afresh.
        mViewModel.requestCounter.set(0)

        // Observed with the fragment as lifecycle owner; only SUCCESS and ERROR are acted on, and
        // other statuses fall into the empty branch.
        mViewModel.topicRepository.loadTopicList(true).observe(this, object : Observer<Resource<Any?>> {

            override fun onChanged(resource: Resource<Any?>?) {

                when (resource?.status) {
                    Status.SUCCESS -> {

                        mViewModel.requestCounter.addAndGet(1)

                        notifyBindIfDone(this@BindGameFragment)

                    }
                    Status.ERROR -> {

                        showFailToast(resource.message.orEmpty())
                    }
                    else -> {}
                }
            }

        })

        val gameBindInfoLiveData:MutableLiveData<Resource<List<GameBindInfo>>> = MutableLiveData()

        // The bind-info request runs in the view model's scope and reports back through
        // gameBindInfoLiveData, so its result is handled by an observer just like the topic list.
        mViewModel.scope.launch {

            try {
                // The in-memory login info wins; otherwise the JSON stored under user_info is
                // parsed and cached in UserSession. A blank pref yields null and the user id
                // becomes an empty string, e.g. with no stored login the request is
                // getUserGameBindInfo("") and currentAccount is set to "".
                val sid = (UserSession.loginInfo ?: run {

                    SharedPrefs.getPref(AppInjector.app, "user_info", "")
                            .let {
                                if(it.isBlank()) null
                                else{
                                    UserSession.loginInfo = ApiService.fromJson(
                                            it, LoginInfo::class.java)

                                    UserSession.loginInfo
                                }

                            }
                })?.userId.orEmpty().also {
                    UserSession.currentAccount = it

                }

                val response = mViewModel.apiService.getUserGameBindInfo(sid).await()
                gameBindInfoLiveData.value = (Resource(Status.SUCCESS, response.data, null, -1))
            } catch (e: java.lang.Exception) {
                // Any exception, including a failed await, becomes an ERROR resource carrying its
                // message or an empty string; code -1 is passed on both paths.
                gameBindInfoLiveData.value = (Resource(Status.ERROR, null, e.message.orEmpty(), -1))
            }
        }

        gameBindInfoLiveData.observe(this, object : Observer<Resource<List<GameBindInfo>>> {

            override fun onChanged(resource: Resource<List<GameBindInfo>>?) {

                when (resource?.status) {
                    Status.SUCCESS -> {
                        UserSession.gameBindings = resource.data?.toMutableList()

                        mViewModel.requestCounter.addAndGet(1)

                        notifyBindIfDone(this@BindGameFragment)

                    }
                    Status.ERROR -> {

                        showFailToast(resource.message.orEmpty())

                    }
                    else -> {}
                }
            }

        })
    }

    /**
     * Sends an analytics event tagged with the game; a page opened without a game code sends
     * nothing.
     */
    internal fun reportEvent(eventId:String){
        if (mViewModel.topicId.isNullOrBlank()){
            return
        }

        val games = "game"

        // Known topic ids map to fixed display values, and any other id, e.g. xyz, gets the
        // generic fallback value, so params always holds exactly one game entry.
        val gameValue =
        when (mViewModel.topicId) {
            "amongus" -> {
                "among_us"
            }
            "huangyexingdong" -> {
                "荒野行动"
            }

            "yingxionglianmeng" -> {
                "英雄联盟"
            }
            "diwurenge" -> {
                "第五人格"
            }

            else -> {
                "其他游戏"
            }
        }

        val context = requireContext()

        val params :MutableMap<String, String> = mutableMapOf(games to gameValue)

        // The id and parameters are logged through StringHelper.logMap, then the same map is
        // handed to MobclickAgent.
        StringHelper.logMap(
                "[report event] eventId ",
                eventId,
                " params ",
                params)

        MobclickAgent.onEventObject(context, eventId, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The slide-in transition is applied only when the caller passes EXTRA_NEED_ANIMATION
            // as true; otherwise the default enter transition stays.
            if (it.getBoolean("EXTRA_NEED_ANIMATION")) {
                // enter transition
                enterTransition = TransitionInflater.from(requireContext())
                        .inflateTransition(R.transition.slide_right)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_bind_game, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // The WebView is paused and resumed together with the fragment; requireView assumes the
        // view still exists at both points.
        requireView().findViewById<WebView>(R.id.webView).onPause()
    }

    override fun onResume() {
        super.onResume()

        requireView().findViewById<WebView>(R.id.webView).onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before reportEvent below, which reads mViewModel.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(TopicViewModel::class.java)

        // A missing game code becomes an empty string, which both reportEvent and the URL branches
        // treat as no game.
        mViewModel.topicId = arguments?.getString("EXTRA_GAME_CODE") ?: ""

        reportEvent("game_bind_page_view")

        val webView = requireView().findViewById<WebView>(R.id.webView)

        // Passing BindWebChromeClient(this) routes the page's prompt messages back into this
        // fragment.
        WebViewHelper(requireContext(), webView, BindWebChromeClient(this)).configure()

        val gameCode = mViewModel.topicId

        // A missing key, or no arguments at all, gives 1001.
        val openType = arguments?.getInt("EXTRA_OPEN_TYPE", 1001) ?: 1001

        // With open type 1001 the bind path for the game is opened, or the game path when there is
        // no code; any other type opens the detail path, or an empty URL when there is no code.
        // Example: code abc with type 1001 gives the base URL + game/bind/abc?session=<sid>.
        val targetUrl = if (openType == 1001){

            var webUrl = "https://client-web.app.example/#/"
            // The test-server host replaces the production base URL in both branches.
            if (ApiService.isTestServer()) {
                webUrl = TestServerConfig.getWebHostUrl()
            }

            // The session lookup repeats the one in observeData but appends sid, not userId; if no
            // login info is found, the null sid is concatenated as the text null.
            if(!gameCode.isNullOrBlank()){
                "$webUrl" +  "game/bind/" + gameCode + "?session=" +

                        (UserSession.loginInfo ?: run {

                            SharedPrefs.getPref(AppInjector.app, "user_info", "")
                                    .let {
                                        if(it.isBlank()) null
                                        else{
                                            UserSession.loginInfo = ApiService.fromJson(
                                                    it, LoginInfo::class.java)

                                            UserSession.loginInfo
                                        }

                                    }
                        })?.sid

            }else{
                "$webUrl" +

                        "game" + "?session=" +

                        (UserSession.loginInfo ?: run {

                            SharedPrefs.getPref(AppInjector.app, "user_info", "")
                                    .let {
                                        if(it.isBlank()) null
                                        else{
                                            UserSession.loginInfo = ApiService.fromJson(
                                                    it, LoginInfo::class.java)

                                            UserSession.loginInfo
                                        }

                                    }
                        })?.sid
            }
        }else{

            var webUrl = "https://client-web.app.example/#/"
            if (ApiService.isTestServer()) {
                webUrl = TestServerConfig.getWebHostUrl()
            }

            if(!gameCode.isNullOrBlank()){
                "$webUrl" +  "game/detail/" + gameCode + "?session=" +

                        (UserSession.loginInfo ?: run {

                            SharedPrefs.getPref(AppInjector.app, "user_info", "")
                                    .let {
                                        if(it.isBlank()) null
                                        else{
                                            UserSession.loginInfo = ApiService.fromJson(
                                                    it, LoginInfo::class.java)

                                            UserSession.loginInfo
                                        }

                                    }
                        })?.sid

            }else{

                ""
            }
        }

        webView.loadUrl(targetUrl)

    }
}
