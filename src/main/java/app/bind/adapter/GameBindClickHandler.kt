/*
 * Handles a click on a game-binding card in the profile fragment in one of two ways. It either
 * opens the bind-account dialog or removes an existing binding. The bind path builds a
 * BindGameAccountDialog for the card's game code and shows it on the fragment's child fragment
 * manager. The removal path shows a loading dialog and launches RemoveBindGameAction in the view
 * model's scope, which posts into a new LiveData. A GameBindObserver tied to this handler observes
 * that LiveData against the fragment's view lifecycle, so the result is handled only while that
 * view is active.
 */
package app.bind.adapter

import androidx.fragment.app.Fragment
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.chatroom.ui.BindGameAccountDialog
import app.model.Resource
import com.netease.gamechat.model.GameBindInfo
import kotlinx.coroutines.launch
import unnamed.NoOpAction2

/**
 * 游戏绑定卡片点击处理器
 * 
 * 处理游戏绑定卡片的点击事件，支持两种操作：
 * 1. 绑定新游戏账号（isNewBind=true 且 position=0）
 * 2. 移除已绑定的游戏账号（其他情况）
 */
class GameBindClickHandler(
    val fragment: UserProfileFragment,
    private val isNewBind: Boolean,
    private val gameBindInfo: GameBindInfo,
    val bindType: Int
) : (Int) -> Unit {
    
    override fun invoke(position: Int) {
        // Only row 0 of a new-bind card opens the bind dialog. Every other click, and any click on
        // an existing binding, removes the binding for this game.
        if (isNewBind && position == 0) {
            // 绑定新游戏账号
            val parentFragment: Fragment = fragment
            val info = gameBindInfo
            
            val callback1 = NoOpAction2.FIRST
            val callback2 = NoOpAction2.SECOND
            
            val gameCode = info.gameCode
            
            // 创建并显示绑定游戏账号对话框
            BindGameAccountDialog().apply {
                this.bindFinishCallback = callback1
                this.dismissCallback = callback2
                
                // Arguments are attached before show() so they are already in place when the
                // dialog fragment is created. topic_id is passed empty, and open_type is fixed at
                // 1002.
                arguments = Bundle().apply {
                    putString("topic_id", "")
                    putString("game_code", gameCode)
                    putInt("open_type", 1002)
                }
            }.show(
                parentFragment.childFragmentManager,
                "BindGameAccountDialog"
            )
        } else {
            // 移除游戏绑定
            fragment.showLoadingDialog()
            
            val viewModel = fragment.viewModel
            val gameId = gameBindInfo.gameId
            // A new LiveData is created for each click, so this observer only ever sees the result
            // of this one removal.
            val resultLiveData = MutableLiveData<Resource<Any?>>()
            
            viewModel.scope.launch { RemoveBindGameAction(resultLiveData, viewModel, gameId).execute() }
            
            // viewLifecycleOwner throws if the fragment currently has no view, so this path needs
            // the profile view to exist.
            resultLiveData.observe(fragment.viewLifecycleOwner, GameBindObserver(this))
        }
    }
}
