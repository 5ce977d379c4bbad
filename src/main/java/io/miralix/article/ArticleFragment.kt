/*
 * Shows one academy article held in the activity-shared MainViewModel. onCreateView recolours the
 * status bar and binds the views. onViewCreated wires the back and share placeholders and logs a
 * screen event. onResume re-subscribes to selectedArticle and asks the view model to load the
 * article named by args.articleId. Each emitted Outcome's status drives the loading overlay, and
 * on SUCCESS the body, title, author and image are all read from the view model's current
 * selectedArticle value. The returnDestination argument decides both the layout resize and where
 * the back placeholder leads.
 */
package io.miralix.article

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import es.dmoral.markdownview.MarkdownView
import io.miralix.R
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.consultsummary.ui.ConsultSummaryActivity
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.ui.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ArticleFragment : Fragment() {
    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity and its
     * selectedArticle and selectedPet are the same objects other fragments of that activity read
     * and write.
     */
    private val mainViewModel by sharedViewModel<MainViewModel>()
    private val args: ArticleFragmentArgs by navArgs()

    private lateinit var markdown: MarkdownView
    private lateinit var vPlaceHolder: View
    private lateinit var vSharePlaceHolder: View
    private lateinit var textArticleTitle: TextView
    private lateinit var textArticleAuthor: TextView
    private lateinit var imageArticle: ImageView
    private lateinit var clLoading: ConstraintLayout
    private lateinit var constraintReadArticle: ConstraintLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The translucent flag is cleared first so that the solid secondary_base colour set next
        // is what actually appears behind the status bar.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.secondary_base)
        val root = inflater.inflate(R.layout.fragment_read_article, container, false)
        markdown = root.findViewById(R.id.markdown)
        vPlaceHolder = root.findViewById(R.id.vPlaceHolder)

        vSharePlaceHolder = root.findViewById(R.id.vSharePlaceHolder)
        textArticleTitle = root.findViewById(R.id.textArticleTitle)
        textArticleAuthor = root.findViewById(R.id.textArticleAuthor)
        imageArticle = root.findViewById(R.id.imageArticle)
        clLoading = root.findViewById(R.id.clLoading)
        constraintReadArticle = root.findViewById(R.id.constraintReadArticle)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only "Article_To_Home" triggers the resize; null or any other value keeps the params
        // from the layout XML.
        if (args.returnDestination == "Article_To_Home") {
            // MATCH_PARENT in both directions. This replaces the view's params outright, so
            // the parent must be a FrameLayout and any XML margins are dropped. The 160 bottom
            // margin is in raw pixels, not dp.
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.bottomMargin = 160
            constraintReadArticle.layoutParams = layoutParams
        }

        vPlaceHolder.setOnClickListener {
            onPlaceHolderClicked()
        }

        vSharePlaceHolder.setOnClickListener {
            shareArticle()
        }

        Analytics.with(requireActivity()).screen("article_screen", Properties())

    }

    /**
     * Routing depends only on returnDestination: "Article_To_Consult" starts
     * ConsultSummaryActivity on top of this screen, "Article_To_Home" navigates by action, and
     * null or any other value restores the accent_forest status bar colour and pops this fragment
     * off the back stack.
     */
    private fun onPlaceHolderClicked() {
        val returnDestination = args.returnDestination
        when (returnDestination) {
            "Article_To_Consult" -> {
                val consultId = args.destinationId
                val intent = Intent(requireContext(), ConsultSummaryActivity::class.java)
                // Each pet extra reads selectedPet afresh; with no pet selected every pet extra is
                // stored as null, and Consult_ID is null when destinationId was not passed.
                intent.putExtra("Pet_ID", mainViewModel.selectedPet.value?.id)
                intent.putExtra("pet_breed", mainViewModel.selectedPet.value?.breed)
                intent.putExtra("pet_type", mainViewModel.selectedPet.value?.species)
                intent.putExtra("pet_birthday", mainViewModel.selectedPet.value?.birthdate)
                intent.putExtra("Consult_ID", consultId)
                requireContext().startActivity(intent)
            }
            "Article_To_Home" -> {
                findNavController().navigate(R.id.action_articleFragment_to_HomeFragment)

            }
            else -> {
                requireActivity().window.statusBarColor =
                    ContextCompat.getColor(requireContext(), R.color.accent_forest)
                findNavController().popBackStack()
            }
        }

    }


    /**
     * Both the tracked title and the shared URL come from selectedArticle's current value, so
     * sharing before a load completes tracks a null name and sends null EXTRA_TEXT.
     */
    private fun shareArticle() {
        Analytics.with(requireContext())
            .track("Academy Article Share", Properties().putValue("name", mainViewModel.selectedArticle.value?.data?.title))

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, mainViewModel.selectedArticle.value?.data?.externalUrl)
            type = "text/plain"
        }
        // A null title makes the system chooser use its default heading.
        startActivity(Intent.createChooser(sendIntent, null))


    }

    /**
     * Reads the view model directly rather than the Outcome passed to the observer, which gives
     * the same data because it runs while that Outcome is the LiveData's value.
     */
    private fun setupViews() {
        textArticleTitle.text = mainViewModel.selectedArticle.value?.data?.title
        textArticleAuthor.text = mainViewModel.selectedArticle.value?.data?.author?.name
        Glide.with(requireContext()).load(mainViewModel.selectedArticle.value?.data?.articleImageUrl)
            .centerCrop()
            .into(imageArticle)

    }

    override fun onResume() {
        super.onResume()
        // Subscribing here instead of in onViewCreated means every return to the foreground
        // re-registers, which is why observeLiveData() clears earlier observers first.
        observeLiveData()

        // A null articleId starts no load; the observer then just renders whatever selectedArticle
        // already holds, since LiveData delivers its current value to a new active observer.
        args.articleId?.let {
            mainViewModel.getAcademyArticle(articleId = it)
        }


    }


    private fun showArticle() {
        markdown.loadFromText(mainViewModel.selectedArticle.value?.data?.body)
    }


    private fun observeLiveData() {
        // Without this removal each onResume would add another observer, and a single SUCCESS
        // would render the article once per registration.
        mainViewModel.selectedArticle.removeObservers(this)
        mainViewModel.selectedArticle.observe(this, Observer<Outcome<*>> { observeLiveData(it) })

    }

    private fun observeLiveData(outcome: Outcome<*>) {
        // Statuses other than SUCCESS and LOADING change nothing, so the loading overlay keeps
        // whatever visibility it last had.
        when (outcome.status) {
            Status.SUCCESS -> {
                clLoading.invisible()
                showArticle()
                setupViews()
            }
            Status.LOADING -> {
                clLoading.visible()
            }
            else -> {
            }
        }
    }


}

/**
 * These hold the same event name and property key that shareArticle passes as literals.
 */
const val SEGMENT_ARTICLE_SHARE = "Academy Article Share"
const val SEGMENT_ARTICLE_SHARE_PARAM = "name"
