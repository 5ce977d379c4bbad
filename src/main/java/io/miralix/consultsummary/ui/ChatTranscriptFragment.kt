/*
 * Shows a past chat as a read-only message list and lets the user buy or view products and open
 * articles from it. ConsultSummaryViewModel supplies the transcript, its load status, the pet name
 * and agent details. Each onResume re-subscribes to that data and reloads it. ChatViewModel is
 * shared with other screens: isChatTranscript is true while this fragment exists, and purchases go
 * through its checkout request, whose result opens a Custom Tab. Most adapter callbacks do nothing
 * here.
 */
package io.miralix.consultsummary.ui

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.chat.domain.DomainContentParams
import io.miralix.chat.domain.DomainProductVariant
import io.miralix.chat.domain.messages.ChatProducts
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.chat.ui.ChatViewModel
import io.miralix.chat.ui.MessagesAdapter
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.utils.NavigateUtils

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements six listener interfaces so that this fragment can fill every callback slot of
 * MessagesAdapter's constructor.
 */
class ChatTranscriptFragment : Fragment(),
    MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener,
    MessagesAdapter.ProductReceivedMessageViewHolder.OnProductClickListener,
    MessagesAdapter.ArticleReceivedMessageViewHolder.OnArticleClickListener,
    MessagesAdapter.VideoChatReceivedMessageViewHolder.OnStartVideoClickListener,
    MessagesAdapter.VideoHandoffViewHolder.OnSwitchChatClickListener,
    MessagesAdapter.VideoChatExpiredMessageViewHolder.OnRejoinVideoClickListener {

    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so fragments in the
     * same activity see the same state.
     */
    private val viewModel: ConsultSummaryViewModel by sharedViewModel()
    private val chatViewModel: ChatViewModel by sharedViewModel()

    /**
     * Built with the fragment, not the view, so the same adapter is attached again whenever the
     * view is recreated.
     */
    private val messageAdapter =
        MessagesAdapter(this, this, this, this, this, this)

    private lateinit var buttonCloseChat: CardView
    private lateinit var iconMinimize: ImageView
    private lateinit var rvMessages: RecyclerView
    private lateinit var triageTitle: ImageView
    private lateinit var adminInfo: ConstraintLayout
    private lateinit var textPetName: TextView
    private lateinit var triageAdminName: TextView
    private lateinit var imageAdminAvatar: ImageView
    private lateinit var clLoading: ConstraintLayout
    /**
     * True only between a purchase tap here and the first SUCCESS or ERROR checkout result; any
     * other checkout emission is ignored.
     */
    private var checkoutPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any view exists and cleared only in onDestroy, so it stays true across view
        // recreation.
        chatViewModel.isChatTranscript = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_chat_transcript, container, false)
        with(view) {
            iconMinimize = findViewById(R.id.iconMinimize)
            rvMessages = findViewById(R.id.rvMessages)
            triageTitle = findViewById(R.id.triageTitle)
            adminInfo = findViewById(R.id.adminInfo)
            textPetName = findViewById(R.id.textPetName)
            buttonCloseChat = findViewById(R.id.buttonCloseChat)
            triageAdminName = findViewById(R.id.triageAdminName)
            imageAdminAvatar = findViewById(R.id.imageView4)
            clLoading = findViewById(R.id.clLoading)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupOnClickListeners()
        setupRecyclerView()
        setupToolbarViews()
        setCheckoutTabObserver()
    }

    override fun onResume() {
        super.onResume()
        // The messages are reset before observing and loading, so that the load's result is what
        // gets shown.
        viewModel.resetMessages()
        observeLiveData()
        viewModel.loadChatTranscript()
    }

    override fun onDestroy() {
        chatViewModel.isChatTranscript = false
        super.onDestroy()
    }

    /** TriageQuestionViewHolder.TriageOptionClickListener **/
    override fun onTriageOptionClicked(option: TriageOption) {
        // no-op
    }

    override fun onTriageOptionWithActionClicked(option: TriageOption) {
        // no-op
    }

    override fun onTriageMultiSelectClicked(option: TriageOption) {
        // no-op
    }

    /** ProductReceivedMessageViewHolder.OnProductClickListener **/
    override fun onPurchaseProduct(variant: DomainProductVariant, contentParams: DomainContentParams) {
        // Only the result of this request opens a checkout tab.
        checkoutPending = true
        chatViewModel.createCheckout(variant.externalVariantId, contentParams)
    }

    override fun onProductDetail(variants: ChatProducts) {
        // The variants are stored in the shared ChatViewModel before navigating, so the product
        // screen can read them from there.
        chatViewModel.setProductVariants(variants)
        findNavController().navigate(R.id.action_chatFragment_to_chatProductFragment)
    }

    /** ArticleReceivedMessageViewHolder **/
    override fun onArticleClicked(idArticle: Int) {
        // Navigation goes through NavigateUtils with the article id turned into a string for the
        // generated direction.
        NavigateUtils.navigateDirectionSafely(
            findNavController(),
            ChatTranscriptFragmentDirections.actionChatFragmentToChatArticleFragment(idArticle.toString())
        )
    }

    /** VideoChatReceivedMessageViewHolder **/
    override fun startVideo(accessToken: String) {
        // no-op
    }

    override fun startTextChat() {
        // no-op
    }

    override fun switchToTextChat() {
        // no-op
    }

    override fun rejoinVideoQueue() {
        // no-op
    }

    /**
     * onResume runs on every return to this screen and adds new observer lambdas each time, so the
     * old ones are removed first to stop handlers stacking up.
     */
    private fun observeLiveData() {
        viewModel.chatStatus.removeObservers(this)
        viewModel.messages.removeObservers(this)
        viewModel.petName.removeObservers(this)
        viewModel.agentDetails.removeObservers(this)

        // SUCCESS only hides the spinner; the list becomes visible again through the messages
        // observer once a non-empty list arrives.
        viewModel.chatStatus.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    gone(clLoading)
                }

                Status.LOADING -> {
                    visible(clLoading)
                    invisible(rvMessages)
                }

                Status.ERROR -> {
                    gone(clLoading)
                    invisible(rvMessages)
                    // ERROR keeps the list hidden and shows a blocking dialog instead.
                    showTranscriptErrorDialog()
                }

                Status.UNINITIALIZED -> {}
            }
        }

        // An empty list changes nothing, so visibility and adapter contents stay as they were.
        viewModel.messages.observe(this) { messages ->
            if (messages.isNotEmpty()) {
                if (rvMessages.visibility == View.INVISIBLE) {
                    visible(rvMessages)
                }

                messageAdapter.messages = messages

                if (messageAdapter.messages.isNotEmpty()) {
                    // Scrolls to the last index, for example position 11 for 12 messages.
                    rvMessages.smoothScrollToPosition(messageAdapter.messages.size - 1)
                }
            }
        }

        viewModel.petName.observe(this) {
            // A null pet name falls back to the no-pet title string; otherwise the name is
            // formatted into the titled string.
            textPetName.text = it?.let {
                getString(R.string.past_chat_title_pet_name, it)
            } ?: getString(R.string.past_chat_title_no_pet)
        }

        viewModel.agentDetails.observe(this) {
            // Only the first element of the pair is used, and a fixed label replaces a null name.
            triageAdminName.text = it.first ?: "Fuzzy Admin"
        }
    }

    private fun showTranscriptErrorDialog() {
        // Not cancelable, so the dialog's close text is the only way out.
        val builder =  AlertDialog.Builder(requireContext()).setCancelable(false)
        val view = this.layoutInflater.inflate(R.layout.dialog_transcript_error, null)
        builder.setView(view)
        val dialog = builder.create()
        // The transparent window background lets the inflated layout's own background show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        with(view) {
            findViewById<TextView>(R.id.textCloseCTA).setOnClickListener {
                dialog.dismiss()
                // Closing the dialog also leaves this screen through the activity's back handling.
                requireActivity().onBackPressed()
            }
        }

        dialog.show()
    }

    private fun setCheckoutTabObserver() {
        // Bound to viewLifecycleOwner, so it is added once per view and removed with it. LiveData
        // delivers its latest value to a new observer, and checkoutPending keeps such a replay
        // from opening a tab.
        chatViewModel.checkoutCustomTab.observe(viewLifecycleOwner) {
            if (!checkoutPending) return@observe
            when (it.status) {
                Status.SUCCESS -> {
                    checkoutPending = false
                    // A SUCCESS without a URL shows the response message as a toast, not an error.
                    if (it.data.isNullOrEmpty()) {
                        Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                    } else {
                        openCheckoutTab(it.data)
                    }
                }

                Status.ERROR -> {
                    // The flag is cleared on both terminal outcomes, so a later emission needs a
                    // new purchase tap.
                    checkoutPending = false
                    Toast.makeText(
                        context,
                        R.string.product_variant_card_access_purchase_error,
                        Toast.LENGTH_LONG
                    ).show()
                }

                Status.LOADING, Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun openCheckoutTab(webUrl: String) {
        // The checkout URL opens in a Custom Tab through the androidx.browser launcher, not inside
        // this app's own views.
        val uri = Uri.parse(webUrl)
        val context = requireContext()
        val intent = CustomTabsIntent.Builder().build()
        intent.launchUrl(context, uri)
    }

    private fun setupOnClickListeners() {
        with(buttonCloseChat) {
            setOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        with(rvMessages) {
            adapter = messageAdapter
            layoutManager = linearLayoutManager
        }
    }

    private fun setupToolbarViews() {
        // Hides the minimize icon and triage title and shows the admin info block in their place.
        gone(iconMinimize)
        gone(triageTitle)
        visible(adminInfo)
    }
}
