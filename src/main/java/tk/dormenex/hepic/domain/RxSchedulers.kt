package tk.dormenex.hepic.domain

import rx.Scheduler

/**
 * The schedulers the app works on: main for the UI, db for all DAO work, network for REST calls
 * and io for file writes.
 */
interface RxSchedulers {
    val main: Scheduler
    val db: Scheduler
    val network: Scheduler
    val io: Scheduler
}
