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
     * A null view adds nothing, so titles stay in step with the pages. With a view, a null title
     * throws.
     */
    fun addItem(view: View?, title: String?){
        if (view != null){
            titles.add(title!!)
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

    /**
     * A page whose view is no longer in data, e.g. after clear, is dropped and built again.
     */
    override fun getItemPosition(`object`: Any?): Int = data.indexOf(`object`).let { if (it < 0) POSITION_NONE else it }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        if (container != null) container.addView(data[position])
        return data[position]
    }

    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        // The view stays in data, so the page can be attached again.
        if (container != null) container.removeView(`object` as View)
    }
}
