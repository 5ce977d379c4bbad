/*
 * Binds a row holding a horizontal, nested list of courses and passes the shared selection
 * callback down to AcademyCourseItemAdapter.
 */
package io.miralix.academy.ui.main

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible

class AcademyCoursesListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val academyCoursesItemsContainer: ConstraintLayout = itemView.findViewById(R.id.constraintAcademyItemsCoursesContainer)
    private val recyclerAcademyCourses: RecyclerView = itemView.findViewById(R.id.recyclerAcademyCourses)

    fun bind(academyCoursesList: AcademyCoursesListEntity, onAcademyItemSelection: OnAcademyItemSelection) {

        // An empty list hides only the outer container, and no adapter is built.
        if (academyCoursesList.coursesItems.isEmpty()){
            gone(academyCoursesItemsContainer)
        }else{
            visible(academyCoursesItemsContainer)
            visible(recyclerAcademyCourses)
            // A fresh horizontal, non-reversed layout manager and a new adapter are made on each
            // bind, so the nested list always shows the entity just bound.
            val courseLayoutManager = LinearLayoutManager(itemView.context
                , RecyclerView.HORIZONTAL,false)
            recyclerAcademyCourses.layoutManager=courseLayoutManager
            val courseItemAdapter= AcademyCourseItemAdapter(academyCoursesList.coursesItems,onAcademyItemSelection)
            recyclerAcademyCourses.adapter=courseItemAdapter
        }

    }
}
