/*
 * Shows blog items as cards in a RecyclerView through view binding. Each row gets the title, a
 * short text and a thumbnail loaded by Glide with a placeholder. A tap on the card hands the
 * item's id to the caller's onItemClick.
 */
package com.renvenia.darsinofenv1

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvenia.darsinofenv1.databinding.ItemHomeBlogBinding

class HomeBlogAdapter(
    private val blogList: List<BlogItem>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<HomeBlogAdapter.BlogViewHolder>() {

    inner class BlogViewHolder(val binding: ItemHomeBlogBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogViewHolder {
        val binding = ItemHomeBlogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BlogViewHolder(binding)
    }

    /**
     * The click listener is set again on every bind, so a recycled card always reports the item it
     * now shows.
     */
    override fun onBindViewHolder(holder: BlogViewHolder, position: Int) {
        val item = blogList[position]
        // The second text falls back to the date when short_desc is null or empty; for example, a
        // post with short_desc "" shows its date instead.
        holder.binding.tvBlogTitle.text = item.title

        // نمایش توضیح کوتاه یا تاریخ
        holder.binding.tvBlogDesc.text = if (!item.short_desc.isNullOrEmpty()) item.short_desc else item.date

        // لود کردن عکس
        Glide.with(holder.itemView.context)
            .load(item.thumbnail) // آدرس از فیلد thumbnail
            .placeholder(R.drawable.ic_launcher_background)
            .into(holder.binding.ivBlogImage)

        // کلیک روی کل کارت باز کردن وبلاگ
        holder.itemView.setOnClickListener {
            // Passes the item's own id, not its adapter position.
            onItemClick(item.id) // ارسال ID
        }
    }

    override fun getItemCount() = blogList.size
}
