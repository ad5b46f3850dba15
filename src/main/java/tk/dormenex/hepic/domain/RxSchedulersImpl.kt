package tk.dormenex.hepic.domain

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * db is one thread, so DAO work runs in order and never concurrently.
 */
class RxSchedulersImpl @Inject constructor() : RxSchedulers {
    override val main = AndroidSchedulers.mainThread()
    override val db = Schedulers.from(Executors.newSingleThreadExecutor())
    override val network = Schedulers.io()
    override val io = Schedulers.io()
}
