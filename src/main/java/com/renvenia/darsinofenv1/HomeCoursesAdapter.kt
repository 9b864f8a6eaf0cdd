/*
 * Shows a list of courses as cards in a RecyclerView, filling each card's title, teacher, price
 * and image, and reports a tapped card's course id through the callback given at construction. The
 * adapter only reads the list, so the row count follows its size.
 */
package com.renvenia.darsinofenv1

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvenia.darsinofenv1.databinding.ItemHomeCourseBinding

class HomeCoursesAdapter(
    private val courses: List<CourseItem>,
    private val onItemClick: (courseId: Int) -> Unit
) : RecyclerView.Adapter<HomeCoursesAdapter.CourseViewHolder>() {

    // 1. نگهدارنده ویوها (ViewHolder)
    inner class CourseViewHolder(val binding: ItemHomeCourseBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        /**
         * Passing false leaves the row detached, because RecyclerView attaches rows itself.
         */
        val binding = ItemHomeCourseBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CourseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        val item = courses[position]

        // 2. ست کردن متن‌ها
        holder.binding.tvCourseTitle.text = item.title

        // نام مدرس یا متن پیش‌فرض
        holder.binding.tvInstructor.text = if (item.teacher.isNullOrEmpty()) "مدرس: نامشخص" else item.teacher

        // 3. ست کردن قیمت (با جداکننده سه رقمی)
        if (item.price == 0L) {
            // Only a price of exactly 0 shows the free label; every other value goes to the
            // formatted branch.
            holder.binding.tvPrice.text = "رایگان"
        } else {
            // Grouping follows the default locale, e.g. 150000 becomes "150,000" in an English
            // locale.
            val formattedPrice = String.format("%,d", item.price)
            holder.binding.tvPrice.text = "$formattedPrice تومان"
        }

        // 4. ست کردن تصویر
        Glide.with(holder.itemView.context)
            .load(item.thumbnail)
            .placeholder(R.drawable.ic_launcher_background)
            .error(R.drawable.ic_launcher_background)
            .into(holder.binding.ivCourseImage)

        // 5. کلیک روی کارت
        holder.itemView.setOnClickListener {
            // The listener captures the item from this bind, so a recycled card reports the id it
            // was last bound to.
            onItemClick(item.id)
        }
    }

    override fun getItemCount() = courses.size
}
