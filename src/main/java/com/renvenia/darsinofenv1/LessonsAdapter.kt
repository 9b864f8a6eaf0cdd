/*
 * Shows a fixed list of lessons in a RecyclerView. Every row inflates the same locked-lesson
 * layout, whatever the viewType, and only the title text is bound. Duration, is_free and file_url
 * therefore do not change how a row looks.
 */
package com.renvenia.darsinofenv1

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class LessonsAdapter(private val lessons: List<LessonItem>) :
    RecyclerView.Adapter<LessonsAdapter.LessonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lesson_locked, parent, false)
        return LessonViewHolder(view)
    }

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        // RecyclerView passes a position from 0 until getItemCount(), so the index stays inside
        // the list.
        holder.tvTitle.text = lessons[position].lesson_title
    }

    override fun getItemCount(): Int = lessons.size

    class LessonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvLessonTitle)
    }
}
