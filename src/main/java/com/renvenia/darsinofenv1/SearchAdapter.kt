/*
 * Shows search results as one-TextView rows, each the item's title followed by a kind label in
 * parentheses; a tap hands that row's item to onClick, and updateList swaps in a new list and
 * redraws every row.
 */
package com.renvenia.darsinofenv1

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SearchAdapter(
    private var items: List<SearchItem>,
    private val onClick: (SearchItem) -> Unit
) : RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    class SearchViewHolder(val tvTitle: TextView) : RecyclerView.ViewHolder(tvTitle)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        /**
         * The cast needs the root of item_search_result to be a TextView; any other root view
         * throws here.
         */
        return SearchViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val item = items[position]
        val label = if (item.type == "course") "دوره" else "مقاله"
        holder.tvTitle.text = "${item.title} ($label)"
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    fun updateList(newItems: List<SearchItem>) {
        items = newItems
        notifyDataSetChanged()
    }
}
