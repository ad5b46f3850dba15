/*
 * Screen callbacks through which BaseDrawerPresenter shows the user, badge count, messages and
 * version prompts.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import com.myapp.okorsun.realtorapp.domain.user.User

interface BaseDrawerView: PresenterView{
    fun showUser(user: User)
    fun updateBadItemsCounte(count : Int)
    fun showMessage(message: String)
    fun showVersionDialog(text: String, link: String)
}
