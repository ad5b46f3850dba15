package com.myapp.okorsun.realtorapp.presentation.estatedetail.paging

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.myapp.okorsun.realtorapp.presentation.estatedetail.EditEstatePresenter

import java.util.LinkedList

class CustomPagerAdapter (private var presenter: EditEstatePresenter)
    : PagerAdapter() {

    private val data = LinkedList<View>()
    private val titles = LinkedList<String>()

    /**
     * A null title throws. A null view adds only a title, and getCount follows data, so that title
     * gets no page.
     */
    fun addItem(view: View?, title: String?){
        titles.add(title!!)
        if (view != null){
            data.add(view)
        }
        notifyDataSetChanged()
    }

    fun clear (){
        titles.clear()
        data.clear()
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /**
     * Each page's key object is its View, because instantiateItem returns it.
     */
    override fun isViewFromObject(view: View?, `object`: Any?): Boolean = view == `object`

    override fun getCount(): Int = data.size

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        if (container != null) container.addView(data[position])
        return data[position]
    }

    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        // The view stays in data, so the page can be attached again.
        if (container != null) container.removeView(`object` as View)
    }
}
