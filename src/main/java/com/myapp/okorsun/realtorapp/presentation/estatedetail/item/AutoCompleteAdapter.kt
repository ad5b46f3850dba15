/*
 * Supplies suggestion rows for an AutoCompleteTextView. The filter asks the getData function for
 * the Subvalues that match the typed text. The adapter shows each one's name in a row inflated
 * from a shared layout and reuses recycled views.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.Subvalue

class AutoCompleteAdapter(
        private val context: Context,
        private val getData: (query: String?) -> List<Subvalue>
) : BaseAdapter(), Filterable {

    /**
     * Holds the last non-empty suggestion list, which is replaced only when results are published.
     */
    private val results = ArrayList<Subvalue>()

    override fun getCount(): Int = results.size
    override fun getItem(index: Int): Subvalue = results[index]
    override fun getItemId(position: Int): Long  = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val customView = convertView ?: LayoutInflater
                .from(context)
                .inflate(R.layout.text_view_for_autocomplete, parent, false)

        getItem(position)
                .apply { customView.findViewById<TextView>(R.id.text).text = name }

        return customView
    }

    override fun getFilter(): Filter {
        return object: Filter() {
            /**
             * Filter runs this off the main thread, so getData is called there. A null constraint
             * leaves the count at zero.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                constraint?.let {
                    val suggestions = getData.invoke(it.toString())
                    filterResults.values   = suggestions
                    filterResults.count = suggestions.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
                // An empty or null result keeps the previous rows stored but invalidates the data
                // set. For example, typing text that matches nothing gives a count of 0, so
                // results still holds the earlier entries.
                if (filterResults != null && filterResults.count > 0) {
                    results.clear()
                    results.addAll(filterResults.values as ArrayList<Subvalue>)
                    notifyDataSetChanged()
                }

                else { notifyDataSetInvalidated() }
            }
        }
    }
}
