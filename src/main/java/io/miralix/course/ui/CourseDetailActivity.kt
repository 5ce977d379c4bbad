/*
 * Hosts the course detail navigation graph and chooses where it starts. The course and lesson ids
 * from the launching intent are written into the activity's CourseDetailsViewModel before the
 * graph is set, so fragments that share that view model can read the ids as soon as they start. A
 * lesson id of 0 opens the lessons list, and any other value opens the lesson details directly.
 */
package io.miralix.course.ui

import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.activity.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class CourseDetailActivity : FuzzyBaseActivity() {

    private val viewModel: CourseDetailsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail)

        // When extras are present but a key is absent, getInt yields 0 rather than null; with no
        // extras at all, both ids stay null.
        viewModel.courseId.value = intent.extras?.getInt("course_id")
        viewModel.lessonId.value = intent.extras?.getInt(LESSON_ID)

        // A missing lesson id, or missing extras, maps to 0 here, so the lessons list becomes the
        // start destination.
        setNavigationStart(intent.extras?.getInt(LESSON_ID) ?: 0)
    }

    fun navigateToChat() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("Post_Sign_Up_Chat_Arg", true)
        startActivity(intent)
        // Finishing removes this activity from the back stack, so pressing back from the chat does
        // not return to the course.
        finish()
    }

    private fun setNavigationStart(lessonId: Int) {
        val navHost =
            supportFragmentManager.findFragmentById(R.id.course_detail_nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        val navGraph = navController.navInflater.inflate(R.navigation.course_details_navigation_graph)

        //route to the lesson details if request, else lessons list
        if (lessonId == 0) navGraph.startDestination = R.id.lessonsListFragment
        else navGraph.startDestination = R.id.lessonDetailsFragment

        // The graph is assigned only after its start destination is changed, because assigning it
        // makes the controller open that start destination.
        navController.graph = navGraph
    }
}
