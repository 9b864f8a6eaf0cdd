/*
 * Feeds a RecyclerView with slider items from a list fixed at construction. Each view holder fills
 * its parent and loads the item's image through Glide, with placeholder and error drawables.
 * Tapping a slide opens its link in a view intent.
 */
package com.renvenia.darsinofenv1

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvenia.darsinofenv1.databinding.ItemSliderBinding

class SliderAdapter(private val sliders: List<SliderData>) :
    RecyclerView.Adapter<SliderAdapter.SliderViewHolder>() {

    inner class SliderViewHolder(val binding: ItemSliderBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val binding = ItemSliderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * Replacing the inflated layout params with MATCH_PARENT in both directions makes each
         * slide take the whole parent, as a paged slider needs.
         */
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return SliderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        // Indexing the list directly is valid because getItemCount reports this same list's size.
        val item = sliders[position]

        // --- دیباگ: آدرس عکس را در Logcat چاپ می‌کنیم ---
        Log.d("SLIDER_DEBUG", "Loading Image: ${item.image_url}")

        // استفاده از Glide با امکانات ترمیم (Placeholder & Error)
        Glide.with(holder.itemView.context)
            .load(item.image_url)
            .placeholder(R.drawable.ic_launcher_background) // عکس موقت تا لود شدن
            .error(android.R.drawable.stat_notify_error)   // اگر آدرس خراب بود
            .into(holder.binding.ivSliderImage)

        // تنظیم لینک کلیک
        holder.itemView.setOnClickListener {
            val url = item.link
            // A null or empty link leaves the tap doing nothing.
            if (!url.isNullOrEmpty()) {
                // startActivity throws when no app can handle the URI. The exception is caught and
                // logged, so the tap does not crash the app.
                try {
                    // ACTION_VIEW with the parsed URI lets the system pick the handler, such as a
                    // browser for an https link.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    holder.itemView.context.startActivity(intent)
                } catch (e: Exception) {
                    Log.e("SliderAdapter", "Link Error: ${e.message}")
                }
            }
        }
    }

    override fun getItemCount(): Int = sliders.size
}
