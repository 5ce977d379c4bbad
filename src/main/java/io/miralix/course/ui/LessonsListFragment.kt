/*
 * Shows a course's lesson list, driven by the course-detail state that a view model shared across
 * the activity exposes. onCreateView binds the views and recolors the status bar, and
 * onViewCreated styles the toolbar. It then starts observing and asks the view model for the
 * course details. Each emitted status swaps between a shimmer skeleton, the real lesson data, or
 * leaving the screen on error. Lesson clicks store the chosen id in the shared view model before
 * navigating to the lesson details destination.
 */
package io.miralix.course.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.academy.tracks.trackCourseDetailScreenView
import io.miralix.academy.tracks.trackNavigateToDetailLesson
import io.miralix.academy.tracks.trackStartLessonEvent
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.course.domain.DomainCourseDetail
import io.miralix.course.domain.DomainLesson
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LessonsListFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so lessonId written before
     * navigating stays in a model that other fragments of that activity can reach.
     */
    private val viewModel: CourseDetailsViewModel by sharedViewModel()
    /**
     * These lateinit views are assigned only in onCreateView, so any helper that touches them must
     * run after the view has been inflated.
     */
    private lateinit var recyclerLessonsList: RecyclerView
    private lateinit var imageCollapsingToolbar: ImageView

    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var textCourseMainTitle: TextView
    private lateinit var textCourseDescription: TextView

    private lateinit var textCourseLengthLesson: TextView
    private lateinit var buttonStartLesson: Button
    private lateinit var ivChevronBack: ImageView
    private lateinit var imageAwardCourseCompleted: ImageView
    private lateinit var imageLessonsCompleted: ImageView
    private lateinit var shimmerViewContainer: ShimmerFrameLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        requireContext().trackCourseDetailScreenView()
        val view = inflater.inflate(R.layout.fragment_lesson_list, container, false)
        // Clearing the translucent-status flag lets the solid status bar color set next actually
        // be drawn.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor = ContextCompat.getColor(
            requireContext(),
            R.color.secondary_base
        )

        with(view) {
            recyclerLessonsList = findViewById(R.id.recyclerLessonsList)
            imageCollapsingToolbar = findViewById(R.id.imageCollapsingToolbar)
            collapsingToolbar = findViewById(R.id.collapsingToolbar)
            textCourseMainTitle = findViewById(R.id.textCourseMainTitle)
            textCourseDescription = findViewById(R.id.textCourseDescription)
            textCourseLengthLesson = findViewById(R.id.textCourseLengthLesson)
            buttonStartLesson = findViewById(R.id.buttonStartLesson)
            ivChevronBack = findViewById(R.id.ivChevronBack)
            imageAwardCourseCompleted = findViewById(R.id.imageAwardCourseCompleted)
            imageLessonsCompleted = findViewById(R.id.imageLessonsCompleted)
            shimmerViewContainer = findViewById(R.id.shimmerViewContainer)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        // The expanded title is made transparent because the expanded header already shows the
        // course title in textCourseMainTitle; the title text appears only once the toolbar
        // collapses.
        collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.transparent
            )
        )
        collapsingToolbar.setCollapsedTitleTextColor(
            ContextCompat.getColor(requireContext(), R.color.text_base)
        )
        // The observer is registered before the request, so each status the request posts reaches
        // the UI, including the initial loading state.
        observeLiveData()
        viewModel.requestCourseDetails()
        Analytics.with(requireActivity()).screen("lesson_list_screen", Properties())
    }

    private fun setOnClickListeners() {
        ivChevronBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun observeLiveData() {
        viewModel.selectedCourseDetails.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                // SUCCESS assumes data is non-null and would throw otherwise.
                Status.SUCCESS -> setAndDisplayLessonData(result.data!!)
                // An error leaves the screen instead of showing an error view.
                Status.ERROR -> requireActivity().onBackPressed()
                Status.LOADING -> setupLoadingView()
                Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun setAndDisplayLessonData(domainCourseDetail: DomainCourseDetail) {
        shimmerViewContainer.stopShimmer()
        shimmerViewContainer.hideShimmer()
        Glide.with(requireContext())
            .load(domainCourseDetail.imageUrl)
            .centerCrop()
            .into(imageCollapsingToolbar)
        collapsingToolbar.title = domainCourseDetail.title
        textCourseMainTitle.text = domainCourseDetail.title
        domainCourseDetail.description?.let { textCourseDescription.text = it }
        // Lessons must be non-null and non-empty here, because the first element is read right
        // after to seed the button text.
        val domainLessonsList = domainCourseDetail.lessons!!.map { it.toDomain() }
        buttonStartLesson.text = requireContext().getString(
            R.string.course_lessons_start_lesson, domainLessonsList[0].position
        )
        // A lesson counts as not completed when completedAt is null or empty. For example, if
        // lessons at positions 1, 2 and 3 have completedAt "x", "" and null, lesson 2 is picked
        // and the button reads its position.
        val firstLessonNotCompleted =
            domainLessonsList.firstOrNull { it.completedAt.isNullOrEmpty() }
        if (firstLessonNotCompleted != null) {
            buttonStartLesson.text = requireContext().getString(
                R.string.course_lessons_start_lesson, firstLessonNotCompleted.position
            )
            buttonStartLesson.setOnClickListener {
                requireContext().trackStartLessonEvent(firstLessonNotCompleted.title)
                // The start button always passes isFinished as false, because it only ever targets
                // an unfinished lesson.
                onClickLessonAction.navigateToDetailLesson(
                    firstLessonNotCompleted.id,
                    false
                )
            }
            buttonStartLesson.visible()
            imageAwardCourseCompleted.gone()
            imageLessonsCompleted.gone()
            setupRecyclerView(false, domainLessonsList)
        } else {
            // Every lesson is completed: show the award instead of the start button
            imageAwardCourseCompleted.visible()
            imageLessonsCompleted.visible()
            buttonStartLesson.gone()
            // The completed flag only changes the list's bottom spacing, because no start button
            // sits below the list in this branch.
            setupRecyclerView(true, domainLessonsList)
        }

        // Counts the raw lessons list, which has the same size as the mapped list.
        textCourseLengthLesson.text = requireContext().getString(
            R.string.course_card_view_lesson_length,
            domainCourseDetail.lessons!!.size
        )

        recyclerLessonsList.visible()
        collapsingToolbar.visible()
    }

    private fun setupRecyclerView(
        courseIsCompleted: Boolean,
        domainLessonsList: List<DomainLesson>
    ) {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        // Old decorations are removed first, because this runs on every SUCCESS emission and
        // stacked decorations would add their margins again.
        while (recyclerLessonsList.itemDecorationCount > 0) recyclerLessonsList.removeItemDecorationAt(0)
        // Bottom spacing of 72 is used only while the start button is visible; a completed course
        // uses 0.
        if (courseIsCompleted) {
            recyclerLessonsList.addItemDecoration(
                MarginItemDecoration(
                    topSpacing = 30,
                    bottomSpacing = 0,
                    listSize = domainLessonsList.size
                )
            )
        } else {
            recyclerLessonsList.addItemDecoration(
                MarginItemDecoration(
                    topSpacing = 30,
                    bottomSpacing = 72,
                    listSize = domainLessonsList.size
                )
            )
        }

        recyclerLessonsList.adapter = LessonItemAdapter(domainLessonsList, onClickLessonAction)
        recyclerLessonsList.layoutManager = linearLayoutManager
    }

    private fun setupLoadingView() {
        // The loading state shows a shimmer, a skeleton drawable in the header and a placeholder
        // lesson list supplied by the view model. setAndDisplayLessonData later replaces the
        // adapter and stops the shimmer.
        shimmerViewContainer.showShimmer(true)
        Glide.with(requireContext())
            .load(R.drawable.skeleton)
            .centerCrop()
            .into(imageCollapsingToolbar)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        recyclerLessonsList.visible()
        recyclerLessonsList.adapter = LessonItemAdapter(
            viewModel.getLessonsLoadingList(), onClickLessonAction
        )
        recyclerLessonsList.layoutManager = linearLayoutManager
    }

    /**
     * Because this is a getter, each access builds a new listener object. Every copy writes to the
     * same shared view model.
     */
    private val onClickLessonAction get() = object : OnClickLessonAction {
            override fun navigateToDetailLesson(lessonId: Int, isFinished: Boolean) {
                // The selected id is stored in the shared view model before navigation, and only
                // the finished flag is passed through the bundle.
                viewModel.lessonId.value = lessonId
                requireContext().trackNavigateToDetailLesson()
                val bundle = Bundle()
                // The bundle key is the literal "isFinished", which the destination must read
                // under the same name.
                bundle.putBoolean("isFinished", isFinished)
                findNavController().navigate(
                    R.id.action_lessonsListFragment_to_lessonDetailsFragment,
                    bundle
                )
            }
        }
}

private const val LESSON_IS_FINISHED = "isFinished"
