/*
 * Shows blog posts in a RecyclerView: each row binds the title, short description, author and a
 * Glide-loaded thumbnail, and a tap passes that row's post to the onItemClick callback. updateData
 * swaps in the whole list and redraws every row.
 */
package com.renvenia.darsinofenv1

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.renvenia.darsinofenv1.databinding.ListItemBlogBinding
import androidx.recyclerview.widget.RecyclerView

class BlogAdapter(
    private var posts: List<BlogPost>,
    private val onItemClick: (BlogPost) -> Unit
) : RecyclerView.Adapter<BlogAdapter.BlogViewHolder>() {

    inner class BlogViewHolder(private val binding: ListItemBlogBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(post: BlogPost) {
            binding.tvBlogTitle.text = post.title
            binding.tvBlogShortDesc.text = post.shortDesc
            // A null author shows the fallback label instead of the word null.
            binding.tvBlogAuthor.text = "نویسنده: ${post.author ?: "نامشخص"}"

            // The placeholder shows while loading and also when the image fails to load.
            Glide.with(itemView.context)
                .load(post.thumbnail)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(binding.ivBlogThumbnail)

            // The listener is set on every bind so that a recycled row reports its current post.
            itemView.setOnClickListener { onItemClick(post) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogViewHolder {
        val binding = ListItemBlogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BlogViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BlogViewHolder, position: Int) {
        val post = posts[position]
        holder.bind(post)
    }

    override fun getItemCount(): Int = posts.size

    fun updateData(newPosts: List<BlogPost>) {
        this.posts = newPosts
        notifyDataSetChanged()
    }
}
