/*
 * Shows the academy screen as one RecyclerView whose rows come from the academyData stream of the
 * activity-scoped MainViewModel. onCreateView recolours the status bar and finds the list.
 * onViewCreated logs a screen event and starts observing. Each onResume shows the activity's main
 * header and asks the view model for fresh data. Every LOADING or SUCCESS update rebuilds the list
 * with a new adapter whose click listener either opens CourseDetailActivity or hides the main
 * header and navigates through AcademyFragmentDirections.
 */
package io.miralix.academy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.academy.domain.DomainAcademyHeaderTitleType
import io.miralix.academy.ui.AcademyEntity
import io.miralix.academy.ui.main.AcademyAdapter
import io.miralix.academy.ui.main.OnAcademyItemSelection
import io.miralix.activity.main.MainActivity
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.constants.Constants
import io.miralix.core.Status
import io.miralix.course.ui.CourseDetailActivity
import io.miralix.fragment.FuzzyNavigationFragment
import io.miralix.home.ui.MainViewModel
import io.miralix.utils.NavigateUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Matched against the itemType of a hero click; any other value makes that click do nothing.
 */
private const val ACADEMY_FEATURE_CONTENT_COURSE_TYPE = "course"

private const val ACADEMY_FEATURE_CONTENT_ARTICLE_TYPE = "article"

class AcademyFragment : FuzzyNavigationFragment() {

    private lateinit var recyclerAcademy: RecyclerView

    /**
     * Scoped to the hosting activity through Koin, so academyData, academyPet and the selected
     * category live in the same instance the activity's other fragments get.
     */
    private val viewModel: MainViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_academy, container, false)
        // Translucency is cleared so the solid status bar colour set next is drawn.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.accent_forest)
        recyclerAcademy = view.findViewById(R.id.recyclerAcademy)
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.with(requireActivity()).screen("academy_screen", Properties())
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // Requires the host to be MainActivity, or the cast throws. The click handlers hide this
        // header before navigating, and showing it here restores it when the user comes back.
        val mainHeader: View = (activity as MainActivity).findViewById(R.id.mainHeader)
        mainHeader.visible()
        // Requests data on every resume; the result arrives later through the academyData
        // observer, not from this call.
        viewModel.getAcademyData()
    }

    private fun observeLiveData() {
        // Bound to viewLifecycleOwner so the callback stops with the view and is not stacked again
        // when the view is recreated.
        viewModel.academyData.observe(viewLifecycleOwner, {
            when (it.status) {
                Status.SUCCESS -> {
                    // SUCCESS needs non-null data; it replaces the placeholder rows shown during
                    // loading.
                    setupRecyclerViews(it.data!!)
                }
                Status.LOADING -> {
                    recyclerAcademy.visible()
                    // While loading, the list stays visible and shows rows from
                    // getAcademyLoadingList instead of real content.
                    setupRecyclerViews(viewModel.getAcademyLoadingList())
                }
                Status.ERROR -> {
                    // On error the whole list is hidden and only a toast explains why; the next
                    // resume fetches again.
                    recyclerAcademy.gone()
                    Toast.makeText(
                        context,
                        R.string.academy_content_error_fetching_articles,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                Status.UNINITIALIZED -> {}
            }
        })
        // Any emission of academyPet starts another fetch; the emitted value itself is not used
        // here.
        viewModel.academyPet.observe(viewLifecycleOwner, {
            viewModel.getAcademyData()
        })
    }

    /**
     * A new listener is built for each adapter. Every path calls requireContext or
     * findNavController, so clicks only work while the fragment is attached.
     */
    private fun createOnAcademyItemSelection(): OnAcademyItemSelection {
        return object : OnAcademyItemSelection {
            override fun onHeroItemClick(itemId: Int, itemType: String) {
                // Courses open a separate activity with the Int id as the course_id extra, while
                // articles stay inside the navigation graph.
                if (itemType == ACADEMY_FEATURE_CONTENT_COURSE_TYPE) {
                    val intent = Intent(requireContext(), CourseDetailActivity::class.java).apply {
                        putExtra("course_id", itemId)
                    }

                    requireContext().startActivity(intent)
                } else if (itemType == ACADEMY_FEATURE_CONTENT_ARTICLE_TYPE) {
                    // The Int id becomes the String articleId; returnDestination and destinationId
                    // are left null.
                    val actionAcademyFragmentToArticleFragment = AcademyFragmentDirections
                        .actionAcademyFragmentToArticleFragment(itemId.toString())
                    val mainHeader: View = (activity as MainActivity).findViewById(R.id.mainHeader)
                    mainHeader.gone()

                    NavigateUtils.navigateDirectionSafely(
                        findNavController(),
                        actionAcademyFragmentToArticleFragment
                    )
                }
            }

            override fun onHeaderSectionLinkClick(headerTitleType: DomainAcademyHeaderTitleType) {
                when (headerTitleType) {
                    // Both header links lead to the same content list destination and differ only
                    // in the academyTag string, COURSES or ARTICLES.
                    DomainAcademyHeaderTitleType.POPULAR_COURSES_TITLE -> {
                        val mainHeader: View =
                            (activity as MainActivity).findViewById(R.id.mainHeader)
                        mainHeader.gone()
                        val actionAcademyFragmentToAcademyContentListFragment =
                            AcademyFragmentDirections
                                .actionAcademyFragmentToAcademyContentListFragment("COURSES")
                        findNavController().navigate(
                            actionAcademyFragmentToAcademyContentListFragment
                        )
                    }
                    DomainAcademyHeaderTitleType.EXPLORE_ARTICLES_TITLE -> {
                        val mainHeader: View =
                            (activity as MainActivity).findViewById(R.id.mainHeader)
                        mainHeader.gone()
                        val actionAcademyFragmentToAcademyContentListFragment =
                            AcademyFragmentDirections
                                .actionAcademyFragmentToAcademyContentListFragment("ARTICLES")
                        findNavController().navigate(
                            actionAcademyFragmentToAcademyContentListFragment
                        )
                    }
                }
            }

            /**
             * The chosen category goes only into the shared view model; the navigation arguments
             * carry just the ARTICLES tag.
             */
            override fun onArticleCategoryClick(categoryName: String) {
                // Navigate to the content list fragment
                viewModel.setCategorySelected(categoryName)
                val mainHeader: View = (activity as MainActivity).findViewById(R.id.mainHeader)
                mainHeader.gone()
                val actionAcademyFragmentToAcademyContentListFragment =
                    AcademyFragmentDirections
                        .actionAcademyFragmentToAcademyContentListFragment("ARTICLES")
                findNavController().navigate(actionAcademyFragmentToAcademyContentListFragment)
            }

            /**
             * Same launch as a hero course click: the Int id is sent as the course_id extra.
             */
            override fun onCourseClick(courseId: Int) {
                val intent = Intent(requireContext(), CourseDetailActivity::class.java).apply {
                    putExtra("course_id", courseId)
                }
                requireContext().startActivity(intent)
            }
        }
    }

    /**
     * Runs on every LOADING and SUCCESS update and installs a new LinearLayoutManager and a new
     * AcademyAdapter instead of updating the existing ones.
     */
    private fun setupRecyclerViews(academyList: List<AcademyEntity>) {
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerAcademy.layoutManager = linearLayoutManager
        val academyAdapter = AcademyAdapter(
            createOnAcademyItemSelection(),
            academyList
        )
        recyclerAcademy.adapter = academyAdapter
    }

    /**
     * Hook from FuzzyNavigationFragment that reports which bottom navigation slot this screen
     * belongs to.
     */
    override fun getCorrespondingBottomNavigationPosition(): Int {
        return Constants.ACADEMY_NAV_POSITION
    }
}
