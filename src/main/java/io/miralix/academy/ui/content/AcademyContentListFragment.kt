/*
 * Shows one academy list, articles or courses, chosen by the academyTag navigation argument, under
 * a collapsing toolbar and a horizontal row of category chips. All data comes from the
 * activity-scoped MainViewModel. onResume attaches LiveData observers, then requests categories
 * and content for the category stored in academyCategorySelected. Chips, article rows and course
 * cards report taps through OnAcademyContentItemSelection objects built by
 * createOnAcademyContentItemSelection. Articles load page by page, driven by a scroll listener
 * gated by allowPagination, while courses arrive as one list; a single space stands for "no
 * category filter", and the All chip maps to it.
 */
package io.miralix.academy.ui.content

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import io.miralix.R
import io.miralix.academy.domain.DomainAcademyCategory
import io.miralix.academy.ui.main.AcademyContentItemLoadingAdapter
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.course.ui.CourseDetailActivity
import io.miralix.home.DomainArticle
import io.miralix.home.ui.MainViewModel
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * These values match the string literals the fragment compares academyTag and the All chip
 * against, and the bundle keys newInstance writes.
 */
const val ACADEMY_ARTICLES_TAG = "ARTICLES"
const val ACADEMY_COURSES_TAG = "COURSES"
const val ACADEMY_ARTICLES_SPECIES_PARAM = "Species"
const val ACADEMY_ARTICLES_CATEGORY_PARAM = "Category"
const val ACADEMY_CATEGORIES_ALL_VALUE = "All"

class AcademyContentListFragment : Fragment() {

    private lateinit var adapterArticle: AcademyContentArticleItemAdapter
    private lateinit var adapterCourse: AcademyContentCourseItemAdapter
    private lateinit var textAcademyContentTitle: TextView
    private lateinit var collapsingToolbar : CollapsingToolbarLayout
    private lateinit var imageAcademyContentChevronBack: ImageView
    private lateinit var recyclerAcademyCategories: RecyclerView
    private lateinit var recyclerAcademyContent: RecyclerView
    private lateinit var progressBarInfiniteScroll: ProgressBar
    /**
     * Assigned only in article mode, by setupArticleRecyclerView. The scroll listener, installed
     * only for articles, reads it to measure how far the list has scrolled.
     */
    internal lateinit var layoutManager: LinearLayoutManager
    internal val viewModel: MainViewModel by sharedViewModel()
    /**
     * Handed to the chip adapter. onCategorySelection flips the isSelected flags in this same list
     * before notifying that adapter.
     */
    private lateinit var categoryAcademyList: List<DomainAcademyCategory>
    val args: AcademyContentListFragmentArgs by navArgs()
    internal var allowPagination = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_academy_content, container, false)
        // These calls change the hosting activity's window, not just this fragment, so the cleared
        // flag and the status bar colour remain after navigating away.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(),
            R.color.secondary_base
        )
        recyclerAcademyCategories = view.findViewById(R.id.recyclerAcademyCategoriesChips)
        recyclerAcademyContent = view.findViewById(R.id.recyclerAcademyContent)
        collapsingToolbar = view.findViewById(R.id.collapsingToolbar)
        imageAcademyContentChevronBack = view.findViewById(R.id.imageAcademyContentChevronBack)
        textAcademyContentTitle = view.findViewById(R.id.textAcademyContentTitle)
        imageAcademyContentChevronBack = view.findViewById(R.id.imageAcademyContentChevronBack)
        recyclerAcademyContent = view.findViewById(R.id.recyclerAcademyContent)
        progressBarInfiniteScroll = view.findViewById(R.id.progressBarInfiniteScroll)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCollapsingItems(view.findViewById(R.id.appBarAcademyContent))

        val currentAcademyTag = args.academyTag
        // Any tag other than these two, including null, leaves the list without a layout manager
        // and the title text unset.
        if(currentAcademyTag == "ARTICLES") {
            setupArticleRecyclerView()
            textAcademyContentTitle.text = requireContext().getString(R.string.academy_content_articles_main_title)
            collapsingToolbar.title = requireContext().getString(R.string.academy_content_articles_main_title)
        } else if(currentAcademyTag == "COURSES") {
            setupCourseRecyclerView()
            textAcademyContentTitle.text = requireContext().getString(R.string.academy_content_courses_main_title)
            collapsingToolbar.title = requireContext().getString(R.string.academy_content_courses_main_title)
        }
        imageAcademyContentChevronBack.setOnClickListener {
            // Storing a single space makes the next setupCategoryList see a blank selection and
            // mark All as selected.
            viewModel.setCategorySelected(" ")
            findNavController().popBackStack()
        }
    }

    private fun setupCategoryList(categoryList: List<String>){
        // All is prepended, so chip index 0 is always All and the network names start at index 1;
        // for example, [Dogs, Cats] becomes [All, Dogs, Cats].
        val listFromNetwork = arrayListOf<String>("All")
        listFromNetwork.addAll(categoryList)

        // With no stored category, or a blank one, only All is selected. Otherwise every chip
        // whose name equals the stored value is selected, which can be none if that name is no
        // longer returned.
        categoryAcademyList = if(viewModel.academyCategorySelected.value.isNullOrBlank()){
            listFromNetwork.map { DomainAcademyCategory(it, it == "All") }.toList()
        } else {
            listFromNetwork.map { DomainAcademyCategory(it, viewModel.academyCategorySelected.value == it) }.toList()
        }
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerAcademyCategories.layoutManager = layoutManager
        recyclerAcademyCategories.adapter =
            AcademyContentCategoriesAdapter(categoryAcademyList, createOnAcademyContentItemSelection())
        layoutManager.scrollToPositionWithOffset(listFromNetwork.indexOf(viewModel.academyCategorySelected.value ?: 0), listFromNetwork.size - 1)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, and each observe helper first removes its earlier observer so
        // observers don't stack. The observers are attached before the requests that feed them.
        val currentAcademyTag = args.academyTag
        if(currentAcademyTag == "ARTICLES") {
            observeArticleCategoryLiveData()
            observeAcademyArticlesLiveData()
            viewModel.getAcademyArticlesCategories()
            viewModel.getAcademyArticles(viewModel.academyCategorySelected.value ?: " ")
        } else if(currentAcademyTag == "COURSES") {
            observeAcademyCoursesLiveData()
            observeCourseCategoryLiveData()
            viewModel.getAcademyCoursesCategories()
            viewModel.getAcademyCourses(viewModel.academyCategorySelected.value ?: " ")
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.resetPagination()
    }

    private fun observeCourseCategoryLiveData(){
        // Removing by owner clears every observer this fragment registered on this LiveData, so
        // repeated resumes leave exactly one.
        viewModel.academyCoursesCategoriesData.removeObservers(this)
        viewModel.academyCoursesCategoriesData.observe(this) {
            when(it.status){
                Status.SUCCESS -> {
                    // Precondition: a SUCCESS must carry non-null data, or the !! throws. LOADING
                    // and ERROR leave the current chips unchanged.
                    setupCategoryList(it.data!!)
                }
                else -> {}
            }
        }
    }

    private fun setupArticleRecyclerView() {
        // Stored in the layoutManager field because setScrollListener reads it; course mode uses a
        // local instance instead.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerAcademyContent.layoutManager = layoutManager
    }

    private fun setupCourseRecyclerView() {
        recyclerAcademyContent.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    private fun createOnAcademyContentItemSelection(): OnAcademyContentItemSelection {
        return object: OnAcademyContentItemSelection {
            override fun onCategorySelection(position: Int, categoryName: String) {
                // Selection is set by index, so only the tapped chip stays highlighted even if two
                // chips share a name.
                categoryAcademyList.forEachIndexed { index, category ->
                    category.isSelected = index == position
                }

                recyclerAcademyCategories.adapter?.notifyDataSetChanged()

                val currentAcademyTag = args.academyTag
                // Both branches send a single space for All. Articles call resetPagination first,
                // while courses fetch their list directly.
                if(currentAcademyTag == "ARTICLES") {
                    viewModel.resetPagination()
                    viewModel.getAcademyArticles(if(categoryName == "All") " " else categoryName)
                } else if(currentAcademyTag == "COURSES") {
                    viewModel.getAcademyCourses(if(categoryName == "All") " " else categoryName)
                }
            }

            override fun onAcademyArticleSelection(domainArticle: DomainArticle) {
                viewModel.selectArticle(domainArticle)
                // The article is stored with selectArticle before navigating, and all three
                // navigation arguments go out as null.
                findNavController().navigate(AcademyContentListFragmentDirections.actionAcademyContentListFragmentToArticleFragment(null, null))
            }

            override fun onAcademyCourseSelection(courseId: Int) {
                val intent = Intent(requireContext(), CourseDetailActivity::class.java)
                // CourseDetailActivity receives the id as an Int extra under course_id, and it is
                // started as a separate activity rather than through the navigation graph.
                intent.putExtra("course_id", courseId)
                requireContext().startActivity(intent)

            }
        }
    }

    private fun setupCollapsingItems(appBar: AppBarLayout) {
        // Only a fully expanded bar shows the large title. With totalScrollRange 300: offset 0
        // shows it; -120 gives 120 - 300 = -180 and hides it; -300 gives 0 and hides it.
        appBar.addOnOffsetChangedListener{ appBarLayout, verticalOffset ->
            if(abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                textAcademyContentTitle.invisible()
            } else if(verticalOffset == 0) {
                textAcademyContentTitle.visible()
            } else {
                textAcademyContentTitle.invisible()
            }
        }
        // The toolbar's own title is transparent while expanded and uses text_base when collapsed,
        // so at each end of the scroll only one of the two titles shows.
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(requireContext(), R.color.text_base))
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(requireContext(), R.color.transparent))
    }

    private fun observeArticleCategoryLiveData(){
        viewModel.academyArticlesCategoriesData.removeObservers(this)
        viewModel.academyArticlesCategoriesData.observe(this) {
            when(it.status){
                Status.SUCCESS -> {
                    setupCategoryList(it.data!!)
                }
                else -> {}
            }
        }
    }

    private fun observeAcademyArticlesLiveData() {
        viewModel.academyArticleData.removeObservers(this)
        viewModel.academyArticleData.observe(this) {
            when(it.status){
                Status.SUCCESS -> {
                    // A first page (currentPage 1) gets a fresh adapter, which replaces any
                    // loading adapter, and a fresh scroll listener. Later pages only hide the
                    // bottom progress bar and submit to the existing adapter.
                    val isFirstPage: Boolean = viewModel.articlesHeadersPagination.value?.data?.currentPage == 1
                    if(isFirstPage){
                        adapterArticle = AcademyContentArticleItemAdapter(createOnAcademyContentItemSelection())
                        recyclerAcademyContent.adapter = adapterArticle
                        setScrollListener()
                    } else {
                        progressBarInfiniteScroll.gone()
                    }
                    adapterArticle.submitList(it.data)
                    allowPagination = true
                }
                Status.LOADING -> {
                    // The next page number decides what shows while loading. Page 1 swaps in the
                    // loading adapter, and any later page shows the bottom progress bar so the
                    // loaded rows stay on screen.
                    if(viewModel.articlesPaginationNextPage.value == 1){
                        recyclerAcademyContent.adapter = AcademyContentItemLoadingAdapter(viewModel.getAcademyArticlesLoadingList())
                    } else {
                        progressBarInfiniteScroll.visible()
                    }
                }
                Status.ERROR -> {
                    // Only a first-page failure shows a toast, while a later-page failure just
                    // hides the bottom progress bar. Both re-enable pagination so that scrolling
                    // can try again.
                    if(viewModel.articlesPaginationNextPage.value == 1) {
                        Toast.makeText(
                            context,
                            R.string.academy_content_error_fetching_articles,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        progressBarInfiniteScroll.gone()
                    }
                    allowPagination = true
                }
                else -> {}
            }
        }
    }

    private fun observeAcademyCoursesLiveData() {
        viewModel.academyCoursesData.removeObservers(this)
        viewModel.academyCoursesData.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Every SUCCESS rebuilds the layout manager and the adapter and returns to the
                    // top, so a category switch starts at the first course. visible() undoes the
                    // gone() from an earlier ERROR.
                    recyclerAcademyContent.layoutManager = LinearLayoutManager(
                        context,
                        RecyclerView.VERTICAL,
                        false
                    )
                    adapterCourse = AcademyContentCourseItemAdapter(createOnAcademyContentItemSelection())
                    recyclerAcademyContent.adapter = adapterCourse
                    recyclerAcademyContent.layoutManager?.scrollToPosition(0)
                    // Precondition: the data must be non-null, and every entry must be a
                    // DomainAcademyCourse for the adapter's cast.
                    adapterCourse.courseItems = it.data!!
                    recyclerAcademyContent.visible()
                }
                Status.LOADING -> {
                    recyclerAcademyContent.adapter = AcademyContentItemLoadingAdapter(viewModel.getAcademyCoursesLoadingList())
                }
                Status.ERROR -> {
                    recyclerAcademyContent.gone()
                    Toast.makeText(context, R.string.academy_content_error_fetching_courses, Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        }
    }

    private fun setScrollListener() {
        var visibleItemCount = 0
        var totalItemCount = 0
        var pastVisiblesItems = 0
        // This runs for every first page, so earlier listeners are cleared first to keep exactly
        // one listener attached.
        recyclerAcademyContent.clearOnScrollListeners()
        recyclerAcademyContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    // Recycle view scrolling downward
                    visibleItemCount = layoutManager.childCount
                    // For example, with 5 rows on screen, the first at index 15 and 20 loaded, 5 +
                    // 15 >= 20, so the end of the list has been reached.
                    totalItemCount = layoutManager.itemCount
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition()
                    // allowPagination is cleared before the request so further scroll events can't
                    // send duplicate requests. An article SUCCESS or ERROR sets it back to true.
                    if (allowPagination && visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        allowPagination = false
                        // A null pagination value also allows a fetch. On the last page no request
                        // goes out, so allowPagination stays false until the next article SUCCESS
                        // or ERROR.
                        if (viewModel.articlesHeadersPagination.value?.data?.isLastPage() != true)
                            viewModel.getAcademyArticles(
                                viewModel.academyCategorySelected.value ?: " "
                            )
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Writes category and species under the Category and Species keys. academyTag, which the
         * fragment reads through navArgs, is not among them.
         */
        fun newInstance(category: List<String> = listOf(), species: String = ""): AcademyContentListFragment {
            val academyContentListFragment = AcademyContentListFragment()
            academyContentListFragment.arguments = bundleOf(
                "Category" to category,
                "Species" to species
            )
            return academyContentListFragment
        }
    }
}
