/*
 * Contract for the estate list screen: the sync inputs it supplies (keys, error-only mode, crash
 * restart), a UI-enabled switch, and calls for loading progress, messages, sync notifications and
 * replacing the list contents.
 */
package com.myapp.okorsun.realtorapp.presentation.estatelist

import com.myapp.okorsun.realtorapp.presentation.base.BaseDrawerView
import com.myapp.okorsun.realtorapp.presentation.estatelist.item.ApartmentSwipeItem

interface EstateListView : BaseDrawerView {

    val keysSync: HashSet<String>
    val isJustErrors: Boolean
    fun isRestartedAfterCrash(): Boolean
    var isUiEnabled: Boolean

    fun setProgressStyleRotation()
    fun setLoadingProgress(progress: Int)
    fun setLoadingTitle(message: String)
    fun showToast(textID: Int)
    fun setMessage(message: String)
    fun startSyncNotification()
    fun stopSyncNotification()
    fun updateFAB()
    fun showFatalErrorMessage()
    fun swapData(data: List<ApartmentSwipeItem>)
}
