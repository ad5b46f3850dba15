package com.myapp.okorsun.realtorapp.presentation.estatelist

/**
 * Reports connectivity through a callback instead of returning it.
 */
interface EstateListDrawerInteractor {
    interface Actions {
        fun onOnlineStatusRecieved(online: Boolean)
    }

    fun isOnline(actions: Actions)
}
