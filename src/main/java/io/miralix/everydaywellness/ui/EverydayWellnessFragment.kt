/*
 * Shows the detail list for one wellness category of the selected pet, with a chat call-to-action,
 * and sends item taps to product, course, article or academy screens. The category and the pet
 * come from a MainViewModel shared with the host activity. A category passed through newInstance
 * replaces that shared category when the view is created. Each onResume sets the click listeners,
 * fills the header text, attaches the adapter, subscribes to the detail LiveData and then asks the
 * view model to load. The loading, success and error states of that LiveData all drive one adapter
 * instance.
 */
package io.miralix.everydaywellness.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.chat.ui.ChatViewModel
import io.miralix.common.capitalizeWords
import io.miralix.common.possessive
import io.miralix.core.Status
import io.miralix.course.ui.CourseDetailActivity
import io.miralix.everydaywellness.segment.articleClicked
import io.miralix.everydaywellness.segment.backNavigationClicked
import io.miralix.everydaywellness.segment.buyClicked
import io.miralix.everydaywellness.segment.courseClicked
import io.miralix.home.ui.MainViewModel
import io.miralix.product.ProductActivity
import io.miralix.purchase.segment.firePaywallCarePlansClickedEvent
import io.miralix.signin.domain.PremiumFeature
import io.miralix.utils.NavigateUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * It displays the daily wellness data list. The category that is shown is read from
 * the shared [io.miralix.home.ui.MainViewModel].
 */
class EverydayWellnessFragment : Fragment(), OnWellnessItemSelectedListener {

    /**
     * Both view models are scoped to the activity, so the category written here and the selected
     * pet are the same instances other fragments of that activity see.
     */
    private val viewModel: MainViewModel by sharedViewModel()
    private val chatViewModel: ChatViewModel by sharedViewModel()

    private lateinit var recyclerCategoryDetails: RecyclerView
    private lateinit var imageBack: ImageView
    private lateinit var textCategoryName: TextView
    private lateinit var textViewChatBody: TextView
    private lateinit var buttonChatCta: Button

    /**
     * The adapter is created once for the fragment instance and reattached on each resume, so a
     * recreated view starts with the last list the adapter held.
     */
    private val everydayWellnessAdapter = EverydayWellnessAdapter(emptyList(), this)

    companion object {

        // Only the first category of the list is stored, under the key "category".
        fun newInstance(
            category: List<String> = emptyList(),
            species: String = ""
        ) = EverydayWellnessFragment().apply {
            // An empty list stores null under the key, so onCreateView's getString yields null and
            // the shared category is left unchanged.
            arguments = bundleOf(
                "category" to category.firstOrNull(),
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_everyday_wellness, container, false)
        recyclerCategoryDetails = view.findViewById(R.id.recyclerCategoryDetails)
        imageBack = view.findViewById(R.id.imageBack)
        textCategoryName = view.findViewById(R.id.textCategoryName)
        textViewChatBody = view.findViewById(R.id.textViewChatBody)
        buttonChatCta = view.findViewById(R.id.buttonChatCta)
        // A category link (/pets/{petId}/categories/{category}) names the category in its enum form.
        arguments?.getString("category")?.let { viewModel.setEverydayWellnessCategory(it.lowercase()) }
        return view
    }

    override fun onResume() {
        super.onResume()
        setClickListener()
        setView()
        setupRecyclerView()
        observeLiveData()
        // onResume also runs when the user returns from the product or course activities, so the
        // data is loaded again each time.
        viewModel.getEveryDayWellnessData()
    }

    fun setView() {
        // A null category sets null text, which leaves the header blank.
        textCategoryName.text = viewModel.everydayWellnessCategory.value?.capitalizeWords()

        // The pet's name, breed or the category may each be null and are passed as they are to the
        // format string.
        val breed = viewModel.selectedPet.value?.breed?.lowercase()?.possessive()
        val category = viewModel.everydayWellnessCategory?.value
        val name = viewModel.selectedPet.value?.name?.possessive()

        textViewChatBody.text =
            resources.getString(R.string.wellness_chat_body, breed, category, name)
    }

    fun setupRecyclerView() {
        // A new layout manager is set on each call, replacing the previous one. The adapter
        // instance is the same, so its current list is kept.
        val layoutManager = LinearLayoutManager(context)
        recyclerCategoryDetails.run {
            adapter = everydayWellnessAdapter
            this.layoutManager = layoutManager
        }
    }

    private fun setClickListener() {
        imageBack.setOnClickListener {
            // The back event is logged only when a category is set, but the pop happens in every
            // case.
            viewModel.everydayWellnessCategory.value?.let { selectedCategory ->
                requireContext().backNavigationClicked(
                    selectedCategory
                )
            }
            findNavController().popBackStack()
        }
        buttonChatCta.setOnClickListener {
            // The cast requires the host to be MainActivity; any other host throws a
            // ClassCastException here.
            val activity = requireActivity() as MainActivity
            // The paywall event fires only when canAccessFeature returns true, and the chat is
            // started either way.
            if (activity.canAccessFeature(PremiumFeature.DH_TEXT_CHAT)) {
                activity.firePaywallCarePlansClickedEvent("care plan details")
            }

            val conversationId = chatViewModel.getConversationId("chat_type_dh")

            // Without an existing conversation the chat starts as a care plan chat
            activity.attemptToStartChat(
                if (conversationId.isNullOrEmpty())
                    "chat_type_dh_care_plan" else "chat_type_dh"
            )

            // The pet id is written after the chat start request and is null when no pet is
            // selected.
            chatViewModel.selectedPetId.value = viewModel.selectedPet.value?.id
        }
    }

    fun observeLiveData() {
        // Each onResume observes again with a new lambda. Removing the earlier observers first
        // keeps one observer, so each emission updates the adapter once.
        viewModel.everydayWellnessDetailData.removeObservers(viewLifecycleOwner)
        viewModel.everydayWellnessDetailData.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // SUCCESS is assumed to carry non-null data. An empty list clears the adapter
                    // and also shows the failure toast.
                    val list = outcome.data!!
                    everydayWellnessAdapter.updateList(list)
                    if (list.isEmpty())
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG)
                            .show()
                }
                Status.ERROR -> {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG)
                        .show()
                }
                Status.LOADING -> {
                    // While loading, the list is replaced by a single placeholder item.
                    everydayWellnessAdapter.updateList(arrayListOf(EverydayWellnessLoading()))
                }
                else -> {}
            }
        }
    }

    override fun onProductItemSelected(productHandle: String, productName: String) {
        // With no category, only the analytics call is skipped. The product screen still opens.
        viewModel.everydayWellnessCategory?.value?.let { category ->
            requireContext().buyClicked(category, productName)
        }
        val intent = Intent(requireContext(), ProductActivity::class.java)
        intent.putExtra("handle_name", productHandle)
        intent.putExtra("product_name", productName)
        requireContext().startActivity(intent)
    }

    override fun onLessonSelected(lessonId: Int, courseId: Int, lessonName: String) {
        viewModel.everydayWellnessCategory?.value?.let { category ->
            requireContext().courseClicked(category, lessonName)
        }
        // A lesson tap passes both lesson_id and course_id, while a course tap below passes only
        // course_id.
        val intent = Intent(requireContext(), CourseDetailActivity::class.java)
        intent.putExtra("lesson_id", lessonId)
        intent.putExtra("course_id", courseId)
        requireContext().startActivity(intent)
    }

    override fun onCourseSelected(courseId: Int, courseName: String) {
        viewModel.everydayWellnessCategory?.value?.let { category ->
            requireContext().courseClicked(category, courseName)
        }
        val intent = Intent(requireContext(), CourseDetailActivity::class.java)
        intent.putExtra("course_id", courseId)
        requireContext().startActivity(intent)
    }

    override fun onArticleSelected(articleId: Int, articleName: String) {
        viewModel.everydayWellnessCategory?.value?.let { category ->
            requireContext().articleClicked(category, articleName)
        }
        // The article id goes to the generated navigation action as a String, converted from the
        // Int the adapter supplies.
        val articleAction =
            EverydayWellnessFragmentDirections.actionEverydayWellnessFragmentToArticleFragment(
                articleId = articleId.toString(),
            )
        NavigateUtils.navigateDirectionSafely(findNavController(), articleAction)
    }

    override fun onViewAllAcademySelected() {
        // Unlike the article tap, this navigates by action id directly through
        // findNavController().navigate.
        this.findNavController()
            .navigate(R.id.action_EverydayWellnessFragment_to_AcademyFragment)
    }
}

const val CATEGORY = "Category"
