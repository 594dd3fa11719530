package app.room.settings

import app.model.Resource
import app.model.Status
import app.model.JalnoliaUserData
import t0.o.l
import t0.o.o

class CheckResultObserver<T>(
    @JvmField val viewModel: ChatViewModel,
    @JvmField val liveData: l<Resource<Boolean>>,
    @JvmField val friendId: Long
): o<T> {
    override fun a(r: T) {
        val info = r as JalnoliaUserData?
        if (info != null && info.value.id == "1") {
            liveData.m(Resource(Status.SUCCESS, true, null))
        } else {
            liveData.n(viewModel.imService.statusData, CheckResultSourceObserver(this))
        }
    }
}
