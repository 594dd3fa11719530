package app.di.providers

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Resource
import com.netease.gamechat.R
import com.netease.gamechat.model.FavourGameInfo

/**
 * Lists the favourite games from the server; the chosen one goes into the shared draft, and
 * clearing the choice empties it. A failed request shows its message.
 */
class FavourGameListObserver(private val fragment: RegisterStepTwoFragment) : Observer<Resource<List<FavourGameInfo>>> {

    override fun onChanged(result: Resource<List<FavourGameInfo>>) {
        result.handleResult(onSuccess = { games ->
            val adapter = FavourGameAdapter(games, fragment.imageLoader)
            adapter.onFavourSelected = { game, selected ->
                val viewModel = fragment.mRegisterActivityViewModel
                viewModel.userInfo.value?.favourGame = if (selected) game.name else null
                viewModel.saveUserInfo()
            }
            fragment.requireView().findViewById<RecyclerView>(R.id.rvFavourGame).let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = adapter
            }
        })
    }
}
