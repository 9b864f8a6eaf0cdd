/*
 * Binds each Course to an item_course row: the title, a teacher label, the preformatted price and
 * an image loaded by Glide. Tapping a row finds the NavController from the tapped view and
 * navigates to the course detail screen with the course's id as the argument. View lookups happen
 * once per holder, and the text, image and click listener are all reset on every bind.
 */
package com.renvenia.darsinofenv1

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Shows the list it is given; the owner changes that list and notifies the adapter.
 */
class CourseAdapter(private val courses: MutableList<Course>) :
    RecyclerView.Adapter<CourseAdapter.CourseViewHolder>() {

    /**
     * The four row views are found once per holder, so rebinding a recycled row needs no more
     * findViewById calls.
     */
    class CourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImage: ImageView = view.findViewById(R.id.ivCourseImage)
        val tvTitle: TextView = view.findViewById(R.id.tvCourseTitle)
        val tvTeacher: TextView = view.findViewById(R.id.tvInstructor)
        val tvPrice: TextView = view.findViewById(R.id.tvPrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_course, parent, false)
        return CourseViewHolder(view)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        val course = courses[position]
        holder.tvTitle.text = course.title
        holder.tvTeacher.text = "مدرس: ${course.teacher}"
        // The server's formatted price string is shown as is, and the numeric price is not used
        // here.
        holder.tvPrice.text = course.price_formatted

        Glide.with(holder.itemView.context)
            .load(course.image_url)
            .placeholder(R.drawable.ic_placeholder)
            .error(R.drawable.ic_placeholder)
            .into(holder.ivImage)

        // The listener is replaced on every bind, so it captures the course at this position
        // rather than the one a recycled row showed before.
        holder.itemView.setOnClickListener {
            it.findNavController().navigate(CoursesFragmentDirections.actionNavCoursesToCourseDetailFragment(course.id))
        }
    }

    override fun getItemCount(): Int = courses.size
}
