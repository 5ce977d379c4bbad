/*
 * Renders the chat screen from the shared ChatViewModel and feeds Smooch conversation callbacks
 * back into it. The fragment binds its views in onCreateView and sets up the Epoxy message list,
 * click handlers and keyboard listener in onViewCreated. On every resume it detaches and
 * re-attaches its LiveData observers, so repeated resumes do not stack duplicates. When startChat
 * turns true it registers itself as Smooch's conversation delegate, and
 * onMessagesReceived/onMessageSent forward messages into the view model, whose messages list is
 * then drawn by MessageEpoxyController. Taps from view holders, epoxy models and bottom sheets
 * arrive through the implemented listener interfaces and become analytics events, navigation,
 * activity launches or view-model calls.
 */
package io.miralix.chat.ui

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Scroller
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.activity.webview.WebViewActivity
import io.miralix.app.Fuzzy
import io.miralix.chat.data.*
import io.miralix.chat.domain.DomainContentParams
import io.miralix.chat.domain.DomainProductVariant
import io.miralix.chat.domain.messages.ChatProducts
import io.miralix.chat.domain.messages.ReceivedMessageResponseType
import io.miralix.chat.domain.messages.TriageModalType
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.chat.domain.messages.TriageSymptomSlider
import io.miralix.chat.segment.*
import io.miralix.chat.ui.dialog.ChatMedicationLookupBottomSheet
import io.miralix.chat.ui.dialog.ChatSymptomSliderBottomSheet
import io.miralix.chat.ui.epoxy.EmergencyMessageEpoxyModel
import io.miralix.chat.ui.epoxy.MessageEpoxyController
import io.miralix.chat.ui.epoxy.ReceivedMessageEpoxyModel
import io.miralix.common.*
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.manager.FuzzyJwtManager
import io.miralix.rxmedication.ui.screen.RxMedicationActivity
import io.miralix.utils.*
import io.miralix.utils.NavigateUtils.Companion.navigateDirectionSafely
import io.miralix.video.segment.*
import io.miralix.video.ui.VideoActivity
import io.smooch.core.CardSummary
import io.smooch.core.Conversation
import io.smooch.core.ConversationDelegate
import io.smooch.core.ConversationEvent
import io.smooch.core.InitializationStatus
import io.smooch.core.LoginResult
import io.smooch.core.LogoutResult
import io.smooch.core.Message
import io.smooch.core.MessageAction
import io.smooch.core.MessageUploadStatus
import io.smooch.core.PaymentStatus
import io.smooch.core.Smooch
import io.smooch.core.SmoochConnectionStatus
import java.io.File
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.jetbrains.anko.toast
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Milliseconds; the same value the bottom slide transitions get as their duration in
 * addTransitionalListeners.
 */
const val TRANSITIONAL_DURATION = 450L

/**
 * Milliseconds; the same value the bottom slide transitions get as their start delay.
 */
const val TRANSITIONAL_DELAY = 150L

/**
 * Form type passed to the form fragment when a triage option opens a multi-select form.
 */
const val MULTI_OPTION = "multi_option"

/**
 * Form type passed to the form fragment when a triage option opens a single-select form.
 */
const val SINGLE_OPTION = "single_option"

/**
 * Metadata value that onMessageSent looks for when deciding whether a message that carries
 * metadata is shown in the list.
 */
const val MESSAGE_ACTION_META_DATA = "message_action"

/**
 * Extra key of the boolean that the address-update result callback reads and logs.
 */
const val RESULT_TRIAGE_ADDRESS_UPDATE = "triage_address_update"

const val TRIAGE_OPTIONS = "triage_options"

/**
 * Same text the view model puts into showRetryMediaUpload after a failed triage image upload; the
 * fragment passes it on as the retry dialog's button title.
 */
const val RETRY_IMAGE: String = "retry_image"

/**
 * Same text the view model puts into showRetryMediaUpload after a failed triage video upload.
 */
const val RETRY_VIDEO: String = "retry_video"

/**
 * One instance serves as Smooch's ConversationDelegate and as the click listener for every adapter
 * view holder, epoxy model and bottom sheet named here, which is why onCreate passes the fragment
 * itself to the controller for each listener slot.
 */
class ChatFragment : Fragment(),
    ConversationDelegate,
    MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener,
    MessagesAdapter.ProductReceivedMessageViewHolder.OnProductClickListener,
    MessagesAdapter.ArticleReceivedMessageViewHolder.OnArticleClickListener,
    MessagesAdapter.VideoChatReceivedMessageViewHolder.OnStartVideoClickListener,
    MessagesAdapter.VideoHandoffViewHolder.OnSwitchChatClickListener,
    MessagesAdapter.VideoChatExpiredMessageViewHolder.OnRejoinVideoClickListener,
    ReceivedMessageEpoxyModel.OnProductLinkListener,
    ChatSymptomSliderBottomSheet.ChatSymptomSliderClickListener,
    ChatMedicationLookupBottomSheet.ChatMedicationLookupClickListener,
    EmergencyMessageEpoxyModel.OnEmergencyLinkClickListener {

    private lateinit var imageMessageSend: ImageView
    private lateinit var etUserInput: EditText
    /**
     * Written by the scroll listener: true when the list cannot scroll further down.
     * shouldScrollToBottom reads it when the keyboard opens.
     */
    private var isAtBottom: Boolean = false
    private lateinit var iconAddImage: ImageView
    private lateinit var buttonNewMessages: Button
    private lateinit var iconMinimize: ImageView
    private lateinit var adminInfoContainer: ConstraintLayout
    /**
     * Placeholder until onViewCreated replaces it with the loading icon's rotation; the chatStatus
     * observer starts, pauses and cancels whichever set is stored here.
     */
    private var animatorSet: AnimatorSet = AnimatorSet()
    private lateinit var cvCloseContainer: CardView
    private lateinit var inputContainer: ConstraintLayout
    private lateinit var constraintInputMultiSelect: ConstraintLayout
    private lateinit var clQueuePositionContainer: ConstraintLayout
    private lateinit var textChatTitle: TextView
    private lateinit var imageDialogParent: ConstraintLayout
    private lateinit var imageMediaPreview: ImageView
    private lateinit var etImageUserInput: EditText
    private lateinit var textVideoSelected: TextView
    private lateinit var icImageClear: ImageView
    private lateinit var iconSendMessage: ImageView
    private lateinit var mediaUploadProgress: ProgressBar
    private lateinit var parent: ConstraintLayout
    private lateinit var imageLogo: ImageView
    private lateinit var toolbar: ConstraintLayout
    private lateinit var textAdminName: TextView
    private lateinit var textChatStatusTitle: TextView
    private lateinit var iconLoading: ImageView
    private lateinit var iconLoadingRotate: ImageView
    private lateinit var textQueuePosition: TextView
    private lateinit var buttonMultiSelectNext: Button
    private lateinit var epoxyMessages: EpoxyRecyclerView
    /**
     * Created in onCreate, before any view exists, and reused by every setupRecyclerView call. Its
     * currentData is the last list passed to setData, which the scroll helpers read to count items
     * and inspect the latest messages.
     */
    private lateinit var messageController: MessageEpoxyController

    /**
     * Koin's sharedViewModel resolves the view model from the host activity's store, so this
     * fragment and the other chat screens read and write the same state.
     */
    private val viewModel: ChatViewModel by sharedViewModel()

    // Transitions
    private val transitionQueue = Slide(Gravity.TOP)
    /**
     * Slides the text input bar in from and out to the bottom; addTransitionalListeners sets its
     * timing and an end listener that scrolls to the latest message. The queue banner above uses
     * its own top slide with a 150 ms accelerate-decelerate curve set in onCreate.
     */
    private val transition = Slide(Gravity.BOTTOM)
    /**
     * Same timing as transition but kept separate for the multi-select bar, so each bar's slide
     * has its own listener.
     */
    private val multiSelectTransition = Slide(Gravity.BOTTOM)

    /**
     * Glide options for the picked-image preview: a center crop followed by rounded corners.
     * GranularRoundedCorners takes top-left, top-right, bottom-right, bottom-left, so the
     * bottom-right corner gets the small radius (2 before toDp) and the other three the large one
     * (24 before toDp).
     */
    private val imageRequestOption =
        RequestOptions().centerInside()
            .transform(
                CenterCrop(),
                GranularRoundedCorners(
                    24.toDp().toFloat(),
                    24.toDp().toFloat(),
                    2.toDp().toFloat(),
                    24.toDp().toFloat()
                )
            )


    /**
     * Registered as a field initialiser because the Activity Result API requires registration
     * before the fragment is started. RESULT_OK sends the stored triage option through
     * updateTriageOption and logs the boolean extra; any other result code shows the general
     * network error toast and sends nothing.
     */
    private val startForAddressUpdateResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.updateTriageOption()
                Log.d(
                    "triage_address_update",
                    "isSuccess: ${result.data?.getBooleanExtra("triage_address_update", false)}"
                )
            } else {
                this.context?.toastGeneralNetworkError()
            }
        }

    /**
     * Runs before the view exists, so it only prepares objects that outlive views: the queue
     * slide's timing, the message controller and the bottom slides' listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transitionQueue.interpolator = AccelerateDecelerateInterpolator()
        transitionQueue.duration = 150L

        // The fragment fills all eight listener parameters of the controller.
        messageController = MessageEpoxyController(
            this, this,
            this, this,
            this, this,
            this, this
        )
        addTransitionalListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragment_chat_bottom, container, false)

        // Every lateinit view field is bound here, so any method that touches a view must run
        // after onCreateView returns.
        iconMinimize = view.findViewById(R.id.iconMinimize)
        inputContainer = view.findViewById(R.id.inputTextContainer)
        constraintInputMultiSelect = view.findViewById(R.id.constraintInputMultiSelect)
        imageLogo = view.findViewById(R.id.imageLogo)
        parent = view.findViewById(R.id.parent)
        textChatTitle = view.findViewById(R.id.textChatTitle)
        imageMessageSend = view.findViewById(R.id.imageMessageSend)
        etUserInput = view.findViewById(R.id.etUserInput)
        iconAddImage = view.findViewById(R.id.iconAddImage)
        cvCloseContainer = view.findViewById(R.id.cvCloseContainer)
        imageDialogParent = view.findViewById(R.id.imageDialogParent)
        imageMediaPreview = view.findViewById(R.id.imageMediaPreview)
        icImageClear = view.findViewById(R.id.icImageClear)
        iconSendMessage = view.findViewById(R.id.iconSendMessage)
        etImageUserInput = view.findViewById(R.id.etImageUserInput)
        adminInfoContainer = view.findViewById(R.id.adminInfoContainer)
        textAdminName = view.findViewById(R.id.textAdminName)
        toolbar = view.findViewById(R.id.toolbar)
        textVideoSelected = view.findViewById(R.id.textVideoSelected)
        buttonNewMessages = view.findViewById(R.id.buttonNewMessages)
        epoxyMessages = view.findViewById(R.id.epoxyMessages)
        clQueuePositionContainer = view.findViewById(R.id.clQueuePositionContainer)
        textQueuePosition = view.findViewById(R.id.textQueuePosition)
        buttonMultiSelectNext = view.findViewById(R.id.buttonMultiSelectNext)
        iconLoadingRotate = view.findViewById(R.id.iconLoadingRotate)
        iconLoading = view.findViewById(R.id.iconLoading)
        textChatStatusTitle = view.findViewById(R.id.textChatStatusTitle)
        mediaUploadProgress = view.findViewById(R.id.mediaUploadProgress)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swaps the placeholder animator for the rotation built on iconLoadingRotate, before
        // observeLiveData (run from onResume) can start it.
        animatorSet = iconLoadingRotate.fuzzyIconRotation()
        setOnClickListeners()
        setupRecyclerView()
        setupKeyboardListener()
        // Message items are excluded from all three slide transitions, so only the bars animate
        // and the list items are not moved by the transition.
        transitionQueue.excludeChildren(epoxyMessages, true)
        transition.excludeChildren(epoxyMessages, true)
        multiSelectTransition.excludeChildren(epoxyMessages, true)
        // The media button starts hidden; the receivedMessageType observer shows it when a TEXT
        // response type arrives and hides it again for triage text.
        hideMediaButton()
    }

    /**
     * Observers are attached here rather than in onViewCreated. Removing them first means a second
     * resume does not add a second observer for the same LiveData and owner.
     */
    override fun onResume() {
        super.onResume()
        removeImageObserver()
        removeLiveDataObservers()
        observeLiveData()
        observeForm()
    }

    /**
     * Both owners are cleared because observeLiveData registers most observers on the fragment and
     * the videoQueue observer on the view lifecycle owner.
     */
    private fun removeLiveDataObservers() {
        listOf(
            viewModel.chatStatus, viewModel.showChat, viewModel.startChat,
            viewModel.shouldStartNewChatType, viewModel.shouldDisplayWaitRoomType, viewModel.typing,
            viewModel.videoQueue, viewModel.messages, viewModel.receivedMessageType,
            viewModel.triageMultiSelectOptions, viewModel.triageComplete, viewModel.isAgentEnded,
            viewModel.showRetryMediaUpload, viewModel.formCompleted
        ).forEach {
            it.removeObservers(this)
            it.removeObservers(viewLifecycleOwner)
        }
    }


    /**
     * Called by the video chat view holder with an access token. apply returns the context after
     * logging the start event, so run gets that context as this and builds the VideoActivity
     * intent from it; the conversation id falls back to an empty string when none is stored.
     */
    override fun startVideo(accessToken: String) {
        this.requireContext().apply {
            fireVideoStart(
                context = this,
                conversationId = viewModel.getConversationId(viewModel.typeChat.value ?: "") ?: "",
                typeChat = viewModel.typeChat.value,
                petId = viewModel.selectedPetId.value
            )
        }.run {
            val intent = Intent(this, VideoActivity::class.java)
            intent.putExtra("video_consult_token", accessToken)
            intent.putExtra(
                "conversation_id",
                viewModel.getConversationId(viewModel.typeChat.value ?: "") ?: ""
            )
            this@ChatFragment.startActivity(intent)
        }
    }

    /**
     * Only logs the tap and asks for confirmation; the switch itself runs from the dialog's Yes
     * button.
     */
    override fun switchToTextChat() {
        requireContext().apply {
            fireSelectSwitchToChat(
                context = this,
                conversationId = viewModel.getConversationId(viewModel.typeChat.value.toString())
                    ?: "",
                clickText = resources.getString(R.string.switch_chat_button_text)
            )
        }.run {
            showSwitchToChatDialog()
        }
    }

    /**
     * Plain single-answer tap: analytics records the option title as the only response, then the
     * view model marks the question answered and sends the reply.
     */
    override fun onTriageOptionClicked(option: TriageOption) {
        requireContext().apply {
            triageQuestionCompleted(
                context = this,
                conversationId = viewModel.getConversationId(viewModel.typeChat.value.toString())
                    .toString(),
                triageQuestion = option.parentQuestion,
                questionType = option.questionType,
                responseList = listOf(option.title)
            )
        }.run {
            viewModel.onTriageOptionSelected(option)
        }
    }

    /**
     * Handles options that open a modal or another screen. Analytics is logged first, then the
     * option is stored in triageOptionSelected, because the later steps read it from there to send
     * the answer: media uploads, the form, the slider, the medication sheet and the address
     * result.
     */
    override fun onTriageOptionWithActionClicked(option: TriageOption) {
        requireContext().apply {
            triageQuestionCompleted(
                context = this,
                conversationId = viewModel.getConversationId(viewModel.typeChat.value.toString())
                    .toString(),
                triageQuestion = option.parentQuestion,
                questionType = option.questionType,
                responseList = listOf(option.title)
            )
        }.run {
            viewModel.triageOptionSelected.value = option

            // getModalType picks the flow. Each branch either opens MainActivity's media chooser,
            // navigates, launches an activity or opens a bottom sheet; UNKNOWN does nothing.
            when (option.getModalType()) {
                // The path observer is attached before the chooser opens, so the preview sheet
                // appears as soon as a picked path reaches imagePath or videoPath.
                TriageModalType.SELECT_MEDIA -> {
                    observeImagePath()
                    (activity as MainActivity).createChooserDialog(
                        selectImage = true
                    )
                }
                TriageModalType.CREATE_MEDIA -> {
                    observeImagePath()
                    (activity as MainActivity).createChooserDialog(
                        createImage = true
                    )
                }
                TriageModalType.MULTI_SELECT_FORM -> {
                    // Navigates only while the chat is the current destination, so a second tap
                    // after the form has opened does not fire a chat action from another screen.
                    if (findNavController().currentDestination?.id == R.id.chatFragment) {
                        with(viewModel) {
                            // fetchModalOptions sets modalOptions to loading right away and later
                            // to the fetched options or an error.
                            fetchModalOptions(option.getOptionsType())
                        }
                        findNavController().navigateDirectionSafely(
                            ChatFragmentDirections.actionChatFragmentToFormFragment("multi_option")
                        )
                    }
                }
                TriageModalType.SINGLE_SELECT_FORM -> {
                    if (findNavController().currentDestination?.id == R.id.chatFragment) {
                        with(viewModel) {
                            fetchModalOptions(option.getOptionsType())
                        }
                        findNavController().navigateDirectionSafely(
                            ChatFragmentDirections.actionChatFragmentToFormFragment("single_option")
                        )
                    }
                }
                TriageModalType.ADD_PET -> {
                    if (findNavController().currentDestination?.id == R.id.chatFragment) {
                        fireEditPetProfileViewed(requireContext())
                        findNavController().navigateDirectionSafely(
                            ChatFragmentDirections.actionChatFragmentToAddPetFragment()
                        )
                    }
                }
                TriageModalType.EDIT_PET -> {
                    // The whole branch is skipped when no pet is selected, since the edit screen
                    // needs a pet id.
                    viewModel.selectedPetId.value?.apply {
                        if (findNavController().currentDestination?.id == R.id.chatFragment) {
                            fireEditPetProfileViewed(requireContext())
                            findNavController().navigateDirectionSafely(
                                ChatFragmentDirections.actionChatFragmentToEditPetFragment(this)
                            )
                        }
                    }
                }
                TriageModalType.EXIT_CHAT -> {
                    (activity as MainActivity).showCloseChatDialog(currentChatType = viewModel.typeChat.value!!)
                }
                // When the option cannot be turned into a slider model, nothing opens.
                TriageModalType.SYMPTOM_SLIDER -> openSymptomSliderModal(option)
                TriageModalType.SELECT_MEDICATION -> openMedicationSelectModal()
                // The result arrives at startForAddressUpdateResult, which sends the triage answer
                // only on RESULT_OK.
                TriageModalType.EDIT_ADDRESS -> {
                    requireContext().apply {
                        fireShippingAddressViewed(this)
                    }.run {
                        val intent = Intent(
                            this,
                            RxMedicationActivity::class.java
                        )
                            .apply {
                                putExtra(
                                    "is_from_triage",
                                    true
                                )
                            }
                        startForAddressUpdateResult.launch(intent)
                    }
                }
                TriageModalType.VIRTUAL_EXAM -> {
                    // The exam page opens in WebViewActivity only when the option carries a URL
                    // and a pet is selected. The query adds the header and in-app flags,
                    // skip-questions, the pet id and the current JWT. Otherwise the general error
                    // toast is shown.
                    val modalOptionsUrl = option.getModalOptionsUrl()
                    if (modalOptionsUrl.isNotBlankOrEmpty() &&
                        viewModel.selectedPetId.value.isNotNullOrEmpty()
                    ) {
                        val url = "$modalOptionsUrl?mobile_header_enabled=true&mobile_in_app_view=true&should_skip_questions=true&pet_id=${viewModel.selectedPetId.value}&token=${FuzzyJwtManager.get()}"
                        val intent = Intent(this, WebViewActivity::class.java)
                        intent.putExtra("URL", url)
                        requireContext().startActivity(intent)
                    } else {
                        context?.toastGeneralNetworkError()
                    }
                }
                TriageModalType.UNKNOWN -> {
                    // no-op
                }
            }
        }
    }

    /**
     * Toggles the option in or out of the pending picks; nothing is sent until the multi-select
     * Next button.
     */
    override fun onTriageMultiSelectClicked(option: TriageOption) {
        viewModel.updateMultiSelectOption(option)
    }

    /**
     * The chosen products are stored in selectedChatProduct on the shared view model before
     * navigating to the product screen.
     */
    override fun onProductDetail(variants: ChatProducts) {
        viewModel.setProductVariants(variants)
        findNavController().navigate(R.id.action_chatFragment_to_chatProductFragment)
    }

    /**
     * agentName and agentId are read with !!, so this handler requires both to have been set by a
     * received agent message.
     */
    override fun onArticleClicked(idArticle: Int) {
        requireContext().apply {
            fireArticleReadNowClicked(
                context = this,
                agentName = viewModel.agentName.value!!,
                agentId = viewModel.agentId.value!!
            )
        }.also {
            findNavController().navigateDirectionSafely(
                ChatFragmentDirections.actionChatFragmentToChatArticleFragment(idArticle.toString())
            )
        }
    }

    /**
     * The checkout observer is attached before createCheckout is called, because the checkout URL
     * is posted to checkoutCustomTab later, from the network callback.
     */
    override fun onPurchaseProduct(variant: DomainProductVariant, contentParams: DomainContentParams) {
        setCheckoutTabObserver()
        viewModel.createCheckout(
            variant.externalVariantId, contentParams
        )
    }

    /**
     * Starts a new video chat: the event is logged with the current conversation id, then
     * resetChat clears the chat state and the stored conversation before a new chat_type_dh_video
     * chat starts.
     */
    override fun rejoinVideoQueue() {
        requireContext().apply {
            fireRejoinVideoQueue(
                context = this,
                conversationId = viewModel.getConversationId(viewModel.typeChat.value ?: "") ?: ""
            )
        }
        viewModel.resetChat(viewModel.typeChat.value!!)
        viewModel.resetDhMessageCount()
        viewModel.startChat("chat_type_dh_video")
    }

    /**
     * Same reset sequence as rejoinVideoQueue, but without analytics, and it starts a chat_type_dh
     * text chat.
     */
    override fun startTextChat() {
        viewModel.resetChat(viewModel.typeChat.value!!)
        viewModel.resetDhMessageCount()
        viewModel.startChat("chat_type_dh")
    }

    /**
     * Smooch delivers incoming messages here. Only the first message of the batch is inspected by
     * every check below.
     */
    override fun onMessagesReceived(conversation: Conversation, messageList: MutableList<Message>) {
        val message = messageList.first()
        // A triage question is logged, a wait-room message opens MainActivity's wait-room sheet,
        // and the agent-connected message logs the chat start and, except for chat_type_rx_dh,
        // triage completion.
        if (message.isTriage()) {
            this.requireContext().apply {
                fireTriageQuestionViewed(
                    this,
                    conversationId = conversation.id.toString(),
                    message = message
                )
            }
        } else if (message.isWaitRoomMessage()) {
            (activity as MainActivity).displayWaitRoomBottomSheet(waitRoomType = message.getHandoffType())
        } else if (message.isConnectedWithAgent()) {
            // Uses the application context, not the fragment's.
            Fuzzy.instance.applicationContext.apply {
                fireChatStarted(
                    context = this,
                    conversationId = conversation.id.toString(),
                    typeChat = viewModel.typeChat.value!!,
                    agentId = viewModel.agentId.value,
                    agentName = viewModel.agentName.value
                )
            }
            if (viewModel.typeChat.value!! != "chat_type_rx_dh") {
                this.requireContext().apply {
                    fireTriageCompleted(
                        context = this,
                        conversationId = conversation.id.toString()
                    )
                }
            }
        }
        // && binds tighter than ||, so this runs for any message that is not wait-room, triage or
        // agent-connected, and separately for any agent-ended message. It closes the wait-room
        // sheet and lets MainActivity try to start the chat.
        if (!message.isWaitRoomMessage() && !message.isTriage() && !message.isConnectedWithAgent() ||
            message.isAgentEnded()) {
            (activity as MainActivity).finishWaitRoomBottomSheet()
            (activity as MainActivity).attemptToStartChat()
        }
        // Ignore displaying the current user's image or video message as it's displayed during onMessageSent
        if (message.isFromCurrentUser && (message.isImageMessageReceived() || message.isVideoMessageReceived())) return
        // Messages reach the list only while the chat is shown. An agent-ended message flags the
        // end and disables video buttons, a user-ended message is dropped, and anything else goes
        // through onMessageReceived.
        if (viewModel.showChat.value!!) {
            when {
                messageList.first().isAgentEnded() -> {
                    viewModel.isAgentEnded.value = true
                    viewModel.disableVideoMessages()
                }
                messageList.first().isUserEnded() -> { /* ignored */ }
                else -> {
                    viewModel.onMessageReceived(messageList.first())
                }
            }
        }
    }

    /**
     * Smooch calls this after the user's message is sent. Triage action replies are not logged as
     * chat sends.
     */
    override fun onMessageSent(message: Message, status: MessageUploadStatus) {
        if (!message.isTriageAction()) {
            this.requireContext().apply {
                fireChatSent(
                    context = this,
                    conversationId = viewModel.getConversationId(viewModel.typeChat.value ?: "")
                        ?: "",
                    typeChat = viewModel.typeChat.value ?: ""
                )
            }
        }
        // Set before the list changes, so the messages observer scrolls to the bottom instead of
        // showing the new-messages button.
        viewModel.shouldScroll.value = true
        // Messages without metadata are added unless they end the chat. In the other branch, null
        // != false is true, so a chat-ended message with null metadata is still added; a message
        // with metadata is added only when one of its values equals message_action.
        if (message.metadata == null && !message.isChatEnded()) {
            viewModel.onMessageReceived(message)
        } else {
            // Messages with metadata are only shown when they contain a message action
            if (message.metadata?.containsValue("message_action") != false) {
                viewModel.onMessageReceived(message)
            }
        }
        // The input is cleared only when Smooch reports the send, not when the send button is
        // tapped.
        etUserInput.text.clear()
    }

    /**
     * Typing and similar conversation events go to the view model, which turns them into the
     * typing row.
     */
    override fun onConversationEventReceived(conversationEvent: ConversationEvent) {
        viewModel.onMessageEventReceived(conversationEvent)
    }

    /**
     * Function to hide the waiting room queue notification
     */
    private fun hideQueueNotification() {
        // beginDelayedTransition must run before the visibility change, so that the change is
        // animated with the queue slide.
        TransitionManager.beginDelayedTransition(parent, transitionQueue)
        clQueuePositionContainer.gone()
    }

    /**
     * Function to show the waiting room queue notification
     */
    private fun showQueueNotification(queueMessage: String) {
        TransitionManager.beginDelayedTransition(parent, transitionQueue)
        textQueuePosition.text = queueMessage
        clQueuePositionContainer.visible()
    }

    /**
     * Used while the banner is already visible: popQueueMessage updates the shown position in
     * place instead of sliding the banner again.
     */
    private fun updateQueue(position: String) {
        textQueuePosition.popQueueMessage(position)
    }

    /**
     * Both bottom slides wait 150 ms, run for 450 ms on a fast-out-slow-in curve, and scroll the
     * chat to the bottom when they end, so the list settles on its latest message after a bar has
     * moved.
     */
    private fun addTransitionalListeners() {
        transition.apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 450L
            startDelay = 150L
            addListener(
                object : Transition.TransitionListener {
                    override fun onTransitionEnd(transition: Transition) {
                        smoothScrollChatToBottom()
                    }

                    override fun onTransitionResume(transition: Transition) { /* no-op */ }

                    override fun onTransitionPause(transition: Transition) { /* no-op */ }

                    override fun onTransitionCancel(transition: Transition) { /* no-op */ }

                    override fun onTransitionStart(transition: Transition) { /* no-op */
                    }
                }
            )
        }

        multiSelectTransition.apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 450L
            startDelay = 150L
            addListener(
                object : Transition.TransitionListener {
                    override fun onTransitionEnd(transition: Transition) {
                        smoothScrollChatToBottom()
                    }

                    override fun onTransitionResume(transition: Transition) { /* no-op */
                    }

                    override fun onTransitionPause(transition: Transition) { /* no-op */
                    }

                    override fun onTransitionCancel(transition: Transition) { /* no-op */
                    }

                    override fun onTransitionStart(transition: Transition) { /* no-op */
                    }
                }
            )
        }
    }

    /**
     * Function to set onClick logic to buttons
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setOnClickListeners() {
        // Set etUserInput to scrollable
        etUserInput.setScroller(Scroller(requireContext()))
        etUserInput.isVerticalScrollBarEnabled = true
        etUserInput.movementMethod = ScrollingMovementMethod()

        // Set onclick for closing the chat
        cvCloseContainer.setOnClickListener {
            // Logs the close with the stored conversation id, copies that id into chatId (empty
            // when none is stored) and asks MainActivity to show the close dialog for the current
            // chat type.
            requireContext().apply {
                fireChatClose(
                    context = this,
                    conversationId = viewModel.getConversationId(viewModel.typeChat.value ?: "")
                        ?: "",
                    typeChat = viewModel.typeChat.value ?: ""
                )
            }
            viewModel.chatId.value = viewModel.getConversationId(viewModel.typeChat.value ?: "")
                .orEmpty()
            (activity as MainActivity).showCloseChatDialog(currentChatType = viewModel.typeChat.value!!)
        }

        // Consume clicks on the parent layout
        parent.setOnClickListener { }

        // Minimise the chat
        iconMinimize.setOnClickListener {
            // Resetting chatStatus to uninitialized hides the spinner and the error text. The rest
            // is posted on a Handler with a 10 ms delay, after the keyboard has been asked to
            // hide.
            viewModel.chatStatus.value = Outcome.unitialized("")
            hideKeyboard(it)
            Handler().postDelayed(
                {
                    // hasMinimized and the new-message flag are set before minimizeChat empties
                    // the list and hides the chat.
                    viewModel.hasMinimized = true
                    viewModel.shouldShowNewMessage.value = false
                    requireContext().run {
                        fireChatMinimize(
                            context = this,
                            conversationId = viewModel.getConversationId(
                                viewModel.typeChat.value ?: ""
                            ) ?: "",
                            typeChat = viewModel.typeChat.value ?: ""
                        )
                    }
                    viewModel.minimizeChat()
                }, 10
            )
        }

        // Send messages
        imageMessageSend.setSafeOnClickListener {
            // The typed text is first shown locally as an UNSENT bubble. When Smooch reports the
            // send, onMessageSent passes the sent copy to addMessage, which can replace that
            // bubble in place.
            removeImageObserver()

            viewModel.addMessageToConversation(etUserInput.text.toString())

            // During triage the typed reply is also logged as the answer to the last triage option
            // received; when none has been received, the question and the question type are logged
            // as empty strings.
            if (!viewModel.isTriageCompleted()) {
                requireContext().apply {
                    val hasTriage = !viewModel.triageMessagesReceived.value.isNullOrEmpty()

                    triageQuestionCompleted(
                        context = this,
                        conversationId = viewModel.getConversationId(viewModel.typeChat.value.toString())
                            .toString(),
                        triageQuestion = if (hasTriage) viewModel.triageMessagesReceived.value?.last()?.parentQuestion
                            .orEmpty() else "",
                        questionType = if (hasTriage) viewModel.triageMessagesReceived.value?.last()?.questionType
                            .orEmpty() else "",
                        responseList = listOf(etUserInput.text.toString())
                    )
                }
            }

            // Hide the soft input keyboard
            val inputManager = requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(parent.windowToken, 0)
            // sendMessage does nothing for empty text; before triage completes it attaches
            // text-answer metadata.
            viewModel.sendMessage(etUserInput.text.toString())
        }

        // Select image
        iconAddImage.setOnClickListener {
            // Attaching the path observer before the chooser opens is what opens the preview sheet
            // once MainActivity sets a picked path.
            observeImagePath()
            (activity as MainActivity).createChooserDialog(
                isChatImageUpload = true
            )
        }

        // Vet URL link
        textAdminName.setOnClickListener {
            // The vet profile web view opens only while the agent name is visible and a profile
            // URL has been fetched for the agent.
            if (textAdminName.visibility == View.VISIBLE &&
                viewModel.agentUrl.value != null
            ) {
                findNavController().navigate(
                    R.id.action_chatFragment_to_vetUrlWebViewFragment
                )
            }
        }

        // Scroll to recent updates
        buttonNewMessages.setOnClickListener {
            // smoothScrollChatToBottom only scrolls while shouldScroll is true, so it is set
            // first.
            viewModel.shouldScroll.value = true
            smoothScrollChatToBottom()
            buttonNewMessages.gone()
        }
    }

    /**
     * Function to observe all live data changes and set up relevant UI changes based on updates
     */
    private fun observeLiveData() {
        // The spinner and status text follow chatStatus: everything is hidden when uninitialized,
        // the spinner runs while loading, everything is hidden again on success, and an error
        // shows a stopped spinner with a tappable retry line.
        viewModel.chatStatus.observe(
            this,
            { outcome ->
                when (outcome.status) {
                    Status.UNINITIALIZED -> {
                        iconLoadingRotate.gone()
                        iconLoading.gone()
                        textChatStatusTitle.gone()
                    }
                    Status.LOADING -> {
                        iconLoadingRotate.visible()
                        iconLoading.visible()
                        textChatStatusTitle.gone()
                        animatorSet.start()
                    }
                    Status.SUCCESS -> {
                        animatorSet.cancel()
                        iconLoadingRotate.gone()
                        iconLoading.gone()
                        textChatStatusTitle.gone()
                    }
                    Status.ERROR -> {
                        // Starting and then immediately pausing shows the spinner icons without
                        // rotating them.
                        animatorSet.start()
                        animatorSet.pause()
                        iconLoadingRotate.visible()
                        iconLoading.visible()
                        textChatStatusTitle.apply {
                            visible()
                            text = "Something went wrong, click here to try again"
                            setOnClickListener {
                                // Retry passes the error outcome's data to startChat, or an empty
                                // string when the data is null.
                                viewModel.startChat(outcome.data ?: "")
                            }
                        }
                    }
                }
            }
        )

        /**
         * Listener called whenever the chat visibility changes
         */
        viewModel.showChat.observe(
            this,
            { isVisible ->
                if (!isVisible) {
                    // Hiding the chat closes the keyboard and the queue banner. The minimize icon
                    // is made visible for either value, which also brings it back after
                    // hideViewsAgentEnded made it invisible.
                    val inputManager = requireContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(parent.windowToken, 0)
                    hideQueueNotification()
                }
                iconMinimize.visible()
            }
        )

        /**
         * Listener that sets or clears the conversation delegate when the chat starts or stops
         */
        viewModel.startChat.observe(
            this,
            { isStarted ->
                if (isStarted) {
                    // The fragment becomes Smooch's conversation delegate only once the view model
                    // reports the chat as started; false clears the delegate.
                    Smooch.setConversationDelegate(this)
                    // The list is set up again with a fresh layout manager for the started chat.
                    setupRecyclerView()
                } else {
                    Smooch.setConversationDelegate(null)
                }
            }
        )

        /**
         * Listener called whenever a new chat type should be started
         */
        viewModel.shouldStartNewChatType.observe(
            this,
            { shouldStartNew ->
                if (shouldStartNew == true) {
                    (activity as MainActivity).showNewChatDialog(currentChatType = viewModel.typeChat.value!!)
                }
            }
        )

        /**
         * Listener called whenever the wait room should be displayed
         */
        viewModel.shouldDisplayWaitRoomType.observe(
            this,
            { shouldDisplay ->
                if (shouldDisplay == true) {
                    (activity as MainActivity).displayWaitRoomBottomSheet(waitRoomType = viewModel.waitRoomType.value!!)
                }
            }
        )

        /*
         * Listener that watches typing indicator
         */
        viewModel.typing.observe(
            this,
            { isTyping ->
                if (isTyping) {
                    // Keeps at most one typing row: it is added only when absent and removed only
                    // when present.
                    if (!viewModel.messages.value!!.containsTyping()) {
                        viewModel.addTyping()
                    }
                } else {
                    if (viewModel.messages.value!!.containsTyping()) {
                        viewModel.removeTyping()
                    }
                }
            }
        )

        // Listener for the queue notification
        viewModel.videoQueue.observe(
            viewLifecycleOwner,
            { position ->
                if (position != null) {
                    // A visible banner only gets its text updated, a hidden one slides in with the
                    // position text, and null hides it.
                    if (clQueuePositionContainer.isVisible) {
                        updateQueue(position)
                    } else {
                        showQueueNotification(position)
                    }
                } else {
                    hideQueueNotification()
                }
            }
        )

        // Message listener
        viewModel.messages.observe(
            this,
            { messages ->
                messageController.cancelPendingModelBuild()
                // A model build still pending from an earlier list is cancelled before this one,
                // so only the latest list is built.
                messageController.setData(messages)
                if (!messageController.currentData.isNullOrEmpty()) {
                    // Scrolls when the user is already at the bottom or the new-message prompt is
                    // off; otherwise the new-messages button appears. Example: the user has
                    // scrolled up, so the scroll listener set shouldScroll false and
                    // shouldShowNewMessage true, and a new message shows the button instead of
                    // scrolling.
                    if (viewModel.shouldScroll.value!! || !viewModel.shouldShowNewMessage.value!!) {
                        buttonNewMessages.gone()
                        smoothScrollChatToBottom()
                    } else {
                        buttonNewMessages.visible()
                    }
                }
            }
        )

        // Switches the input bars by the response the latest message expects. TEXT shows free text
        // and the media button unless the agent ended the chat. TRIAGE_TEXT shows text without
        // media. SINGLE_SELECTION hides both bars, since answers come from option taps.
        // MULTI_SELECTION swaps in the multi-select bar.
        viewModel.receivedMessageType.observe(
            this,
            { type ->
                when (type) {
                    ReceivedMessageResponseType.TEXT -> {
                        if (constraintInputMultiSelect.isVisible) hideMultiSelectContainer()
                        if (viewModel.isAgentEnded.value == false) {
                            if (inputContainer.visibility != View.VISIBLE) showUserInput()
                        } else {
                            hideUserInput()
                        }
                        // Multi-select picks still pending are dropped once free text is expected.
                        viewModel.clearMultiSelectOption()
                        showMediaButton()
                    }
                    ReceivedMessageResponseType.TRIAGE_TEXT -> {
                        if (!inputContainer.isVisible) showUserInput()
                        hideMediaButton()
                    }
                    ReceivedMessageResponseType.SINGLE_SELECTION -> {
                        viewModel.clearMultiSelectOption()
                        if (inputContainer.isVisible) {
                            hideUserInput()
                        }
                        if (constraintInputMultiSelect.isVisible) hideMultiSelectContainer()
                    }
                    ReceivedMessageResponseType.MULTI_SELECTION -> {
                        if (inputContainer.isVisible) hideUserInput()
                        showMultiSelectContainer()
                    }
                }
            }
        )

        viewModel.triageMultiSelectOptions.observe(
            this,
            {
                // Next is disabled while no option is picked; a new click listener is set each
                // time the pick list becomes non-empty.
                if (it.isNullOrEmpty()) {
                    buttonMultiSelectNext.isEnabled = false
                } else {
                    buttonMultiSelectNext.isEnabled = true
                    buttonMultiSelectNext.setOnClickListener {
                        sendTriageOptions()
                    }
                }
            }
        )

        // Listener that watches for triage completion
        viewModel.triageComplete.observe(
            this,
            {
                // When triage completes, the logo gives way to a title with the pet's name, or the
                // no-pet title, and the agent's name, with a fixed default name when none is
                // known. Before triage the header is reset, but only while the agent has not ended
                // the chat, so an ended chat keeps its past-chat title.
                if (it) {
                    imageLogo.gone()
                    textChatTitle.visible()
                    textChatTitle.text = viewModel.petName.value?.let { petName ->
                        resources.getString(R.string.chat_title_pet_name, petName)
                    } ?: run {
                        resources.getString(R.string.chat_title_no_pet)
                    }
                    textAdminName.text = viewModel.agentName.value ?: "Fuzzy Admin"
                    adminInfoContainer.visible()
                } else {
                    if (!viewModel.isAgentEnded.value!!) {
                        imageLogo.visible()
                        textChatTitle.text = ""
                        textChatTitle.gone()
                        adminInfoContainer.gone()
                    }
                }
            }
        )

        viewModel.isAgentEnded.observe(
            this,
            { isAgentEnded ->
                if (isAgentEnded == true) {
                    // Hide views
                    hideViewsAgentEnded()
                    (activity as MainActivity).showEndChatDialog(currentChatType = viewModel.typeChat.value!!)
                }
            }
        )

        // A non-empty title, set by a failed triage upload, opens MainActivity's retry dialog;
        // null, set after a successful upload, does nothing.
        viewModel.showRetryMediaUpload.observe(
            this,
            { buttonTitle ->
                if (buttonTitle.isNullOrEmpty().not()) {
                    (activity as MainActivity).showRetryChatMediaUploadDialog(
                        buttonTitle = buttonTitle
                    )
                }
            }
        )
    }

    /**
     * When the form screen reports completion, the fragment registers itself again as the
     * conversation delegate.
     */
    private fun observeForm() {
        viewModel.formCompleted.observe(
            this,
            { isCompleted ->
                if (isCompleted) Smooch.setConversationDelegate(this)
            }
        )
    }

    /**
     * The Next button sends every picked option as one triage answer.
     */
    private fun sendTriageOptions() {
        viewModel.onTriageMultiSelectClicked()
    }

    /**
     * After the agent ends the chat, hide the minimize button and the user input and
     * show the past chat title, so the user can only view the old chat
     *
     * **/
    private fun hideViewsAgentEnded() {
        iconMinimize.invisible()
        hideUserInput()
        // The past-chat title strings are used, with the pet's name when one was received.
        textChatTitle.text = viewModel.petName.value?.let { petName ->
            resources.getString(R.string.past_chat_title_pet_name, petName)
        } ?: run {
            resources.getString(R.string.past_chat_title_no_pet)
        }
    }

    /**
     * Removes and re-adds the view-lifecycle observers so that repeated picks do not stack them. A
     * non-null image or video path opens the send sheet; null closes it, and a null image path
     * also clears the caption.
     */
    private fun observeImagePath() {
        viewModel.imagePath.removeObservers(viewLifecycleOwner)
        viewModel.videoPath.removeObservers(viewLifecycleOwner)
        viewModel.imagePath.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    showSendImageDialog()
                } else {
                    etImageUserInput.text.clear()
                    imageDialogParent.gone()
                }
            }
        )

        viewModel.videoPath.observe(
            viewLifecycleOwner,
            {
                if (it != null) showSendImageDialog() else imageDialogParent.gone()
            }
        )
    }

    /**
     * Called before each text send, on resume, and after a media send, clear or cancel.
     */
    private fun removeImageObserver() {
        viewModel.imagePath.removeObservers(this)
        viewModel.videoPath.removeObservers(this)
    }

    private fun showMultiSelectContainer() {
        // The multi-select slide's end listener scrolls the chat to the bottom.
        TransitionManager.beginDelayedTransition(parent, multiSelectTransition)
        constraintInputMultiSelect.visible()
    }

    private fun hideMultiSelectContainer() {
        TransitionManager.beginDelayedTransition(parent, multiSelectTransition)
        constraintInputMultiSelect.gone()
    }

    private fun hideUserInput() {
        TransitionManager.beginDelayedTransition(parent, transition)
        inputContainer.gone()
    }

    private fun showUserInput() {
        TransitionManager.beginDelayedTransition(parent, transition)
        inputContainer.visible()

        // On focus the send icon shows whether the field is empty; the text watcher below keeps it
        // current while the user types.
        etUserInput.setOnFocusChangeListener { view, hasFocus ->
            run {
                if (hasFocus) {
                    if (etUserInput.text.isEmpty()) {
                        imageMessageSend.setImageDrawable(
                            requireContext().getDrawable(R.drawable.ic_send_message_disable)
                        )
                    } else {
                        imageMessageSend.setImageDrawable(
                            requireContext().getDrawable(R.drawable.bg_send_triage)
                        )
                    }
                }
            }
        }

        // Text Watcher for etUserInput so we can decide what icon to show for sending user input
        etUserInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(p0: CharSequence, start: Int, before: Int, count: Int) {
                    // An empty field shows the disabled send icon; any text shows the active one.
                    if (p0.isEmpty()) {
                        imageMessageSend.setImageDrawable(
                            requireContext().getDrawable(R.drawable.ic_send_message_disable)
                        )
                    } else {
                        imageMessageSend.setImageDrawable(
                            requireContext().getDrawable(R.drawable.bg_send_triage)
                        )
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            }
        )
    }

    /**
     * Function to set up a keyboard listener, so we can scroll to bottom of activity when the
     * keyboard is open
     */
    private fun setupKeyboardListener() {
        // Opening the keyboard scrolls to the latest message only when shouldScrollToBottom
        // returns true.
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(), viewLifecycleOwner
        ) { isOpen ->
            if (isOpen && shouldScrollToBottom()) {
                smoothScrollChatToBottom()
            }
        }
    }

    /**
     * Function to set up recycler view
     */
    private fun setupRecyclerView() {
        // A vertical, non-reversed layout, so the newest message is the last item.
        val linearLayoutManager = SlowLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        epoxyMessages.apply {
            layoutManager = linearLayoutManager
            setController(messageController)
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // canScrollVertically(1) is false when the bottom is showing. At the
                        // bottom the new-messages button hides and auto-scroll turns on; anywhere
                        // else auto-scroll turns off and later messages show the button instead.
                        isAtBottom = !epoxyMessages.canScrollVertically(1)
                        if (!epoxyMessages.canScrollVertically(1)) {
                            buttonNewMessages.gone()
                            viewModel.shouldScroll.value = true
                        } else {
                            viewModel.shouldScroll.value = false
                            viewModel.shouldShowNewMessage.value = true
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        // hide the keyboard when the user scrolls up
                        if (dy < 0) {
                            hideKeyboard(recyclerView)
                        }
                    }
                }
            )
        }
    }

    /**
     * Function that returns the scroll delay, which is only applied while triage is not complete
     */
    private fun scrollDelay(): Long {
        // 100 ms before triage completes and no delay after; smoothScrollChatToBottom uses it as
        // the post delay.
        return if (viewModel.triageComplete.value!!) {
            0
        } else {
            100L
        }
    }

    /**
     * Replaces any earlier checkout observer. SUCCESS with a URL opens it in a Custom Tab, SUCCESS
     * without data toasts the outcome's message, and ERROR toasts the generic purchase error
     * string. Other statuses do nothing.
     */
    private fun setCheckoutTabObserver() {
        viewModel.checkoutCustomTab.removeObservers(viewLifecycleOwner)
        viewModel.checkoutCustomTab.observe(
            viewLifecycleOwner, {
                when (it.status) {
                    Status.SUCCESS -> {
                        if (it.data.isNullOrEmpty()) {
                            Toast.makeText(
                                this.context,
                                it.message,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            openCheckoutTab(it.data)
                        }
                    }
                    Status.ERROR -> {
                        Toast.makeText(
                            this.context,
                            R.string.product_variant_card_access_purchase_error,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    else -> { /* no-op */
                    }
                }
            }
        )
    }

    /**
     * Opens the URL in a Custom Tab with default settings.
     */
    private fun openCheckoutTab(webUrl: String) {
        CustomTabsIntent
            .Builder()
            .build()
            .launchUrl(
                requireContext(),
                Uri.parse(webUrl)
            )
    }

    /**
     * Shows the send sheet for whichever path is set. The caption field appears only after triage,
     * because the triage upload methods send no caption.
     */
    private fun showSendImageDialog() {
        val isTriageComplete = viewModel.isTriageCompleted()
        if (isTriageComplete) etImageUserInput.visible() else etImageUserInput.gone()

        // For an image the progress bar is hidden by Glide's ready callback.
        mediaUploadProgress.visible()

        viewModel.imagePath.value?.let {
            imageDialogParent.visible()
            imageMediaPreview.visible()
            textVideoSelected.gone()
            // second is the file path; first is the media source, which the view model compares
            // with CAMERA_REQUEST before rotating.
            Glide.with(requireContext())
                .load(it.second!!)
                .centerCrop()
                .apply(imageRequestOption)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        Toast.makeText(
                            requireContext(),
                            R.string.general_error_message,
                            Toast.LENGTH_SHORT
                        ).show()
                        // Returning false lets Glide continue its usual handling of the target;
                        // the same holds in onResourceReady.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        mediaUploadProgress.gone()
                        return false
                    }
                })
                .into(imageMediaPreview)
        }

        viewModel.videoPath.value?.let {
            // A video larger than LIMIT_UPLOAD_SIZE_IN_MB is rejected with a toast and its path is
            // cleared, which the videoPath observer turns into closing the sheet. A file exactly
            // at the limit is accepted because the check uses <=.
            val file = File(viewModel.videoPath.value!!)
            val fileInMb = file.sizeInMb
            if (fileInMb <= LIMIT_UPLOAD_SIZE_IN_MB) {
                imageDialogParent.visible()
                textVideoSelected.visible()
                imageMediaPreview.gone()
                textVideoSelected.text =
                    getString(
                        R.string.video_duration_text, file.getMediaDuration(requireContext())
                    )
            } else {
                Toast.makeText(
                    this.context,
                    getString(R.string.limit_size_file_message, LIMIT_UPLOAD_SIZE_IN_MB.toString()),
                    Toast.LENGTH_SHORT
                ).show()
                viewModel.videoPath.value = null
            }
        }

        // Text already typed in the main input is carried over as the caption.
        if (etUserInput.text.toString().isNotEmpty()) {
            etImageUserInput.setText(etUserInput.text.toString())
        }

        // on click listener for clearing the image path
        icImageClear.setOnClickListener {
            // Clearing both paths closes the sheet through the path observers.
            viewModel.imagePath.value = null
            viewModel.videoPath.value = null
            removeImageObserver()
        }

        // on click for sending image
        iconSendMessage.setSafeOnClickListener {
            // After triage the image is sent with its caption; during triage it is sent as the
            // answer to triageOptionSelected. sendImageMessage reads imagePath before it is nulled
            // here and puts the pair back if the upload fails, which reopens the sheet.
            viewModel.imagePath.value?.let {
                if (viewModel.isTriageCompleted()) {
                    viewModel.sendImageMessage(etImageUserInput.text.toString())
                    viewModel.imagePath.value = null
                } else {
                    viewModel.sendTriageImageMessage()
                }
                requireContext().apply {
                    fireChatMessageSentType(
                        context = this,
                        messageType = "image"
                    )
                }
            }

            // Same split for a video: after triage the file is sent with its caption and the path
            // is cleared at once; during triage the upload is the triage answer and clears the
            // path on success.
            viewModel.videoPath.value?.let {
                if (viewModel.isTriageCompleted()) {
                    viewModel.sendVideoMessage(File(it), etImageUserInput.text.toString())
                    viewModel.videoPath.value = null
                } else {
                    viewModel.sendTriageVideoMessage()
                }
                requireContext().apply {
                    fireChatMessageSentType(
                        context = this,
                        messageType = "video"
                    )
                }
            }
            // After sending, the image observers owned by the fragment are removed and focus goes
            // back to the text input.
            removeImageObserver()
            etUserInput.requestFocus()
        }

        // on click for canceling dialog
        imageDialogParent.setOnClickListener {
            viewModel.imagePath.value = null
            viewModel.videoPath.value = null
            removeImageObserver()
        }
    }

    /**
     * Function to set and show a dialog that will allow one to switch back to a text chat from a
     * video chat
     */
    private fun showSwitchToChatDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val viewInflated: View =
            layoutInflater.inflate(R.layout.fragment_dialog_switch_chat, null)
        builder.setView(viewInflated)
        val dialog = builder.create()
        // The transparent window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val buttonCancel = viewInflated.findViewById<Button>(R.id.buttonCancel)
        val buttonYes = viewInflated.findViewById<Button>(R.id.buttonYes)

        // Set behavior for clicking "No"
        buttonCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Set behavior for clicking "Yes"
        buttonYes.setOnClickListener {
            dialog.dismiss()
            // The error observer is attached before the switch request starts, so a failed call
            // can show its toast.
            observeSwitchToChat()
            viewModel.switchToChat()
            requireContext().apply {
                fireSelectSwitchToChat(
                    context = this,
                    conversationId = viewModel.getConversationId(viewModel.typeChat.value.toString())
                        ?: "",
                    clickText = resources.getString(R.string.switch_chat_dialog_yes)
                )
            }
        }
        dialog.show()
    }

    /**
     * Function that observes switch chat API responses for errors
     */
    private fun observeSwitchToChat() {
        // Replaces any earlier observer; only ERROR gives feedback, and success is silent.
        viewModel.switchChat.removeObservers(this)
        viewModel.switchChat.observe(
            this,
            {
                when (it.status) {
                    Status.ERROR -> requireActivity().toast("Something went wrong")
                    else -> { /* no-op */
                    }
                }
            }
        )
    }

    /**
     * Function to smooth scroll to bottom so user can see most recent text
     */
    private fun smoothScrollChatToBottom() {
        // Does nothing while the chat is hidden, while the user has scrolled up, or when the list
        // is empty. Otherwise the scroll is posted after scrollDelay using the item count read
        // now.
        if (viewModel.showChat.value!! && viewModel.shouldScroll.value!!) {
            val currentCount = messageController.currentData?.size ?: 0
            if (currentCount > 0) {
                epoxyMessages.postDelayed({
                    epoxyMessages.smoothScrollToPosition(currentCount)
                }, scrollDelay())
            }
        }
    }

    /**
     * Function to return true if the chat is at the bottom, or if the second to last message is a
     * triage question, a wait time or a handoff message
     */
    private fun shouldScrollToBottom(): Boolean {
        // addMessage keeps a MessagePadding item at the end, so index size - 2 is the latest real
        // message. Example: the user has scrolled up and the list ends with a triage question then
        // padding, so this returns true. A null list gives null == true, which is false.
        return messageController.currentData?.run {
            (isNotEmpty() && isAtBottom) || (
                size > 1 &&
                    (
                        this[size - 2].isTriageQuestion() ||
                            this[size - 2].isWaitTime() ||
                            this[size - 2].isHandOff()
                        )
                )
        } == true
    }

    private fun openSymptomSliderModal(option: TriageOption) {
        // When the option yields no slider model, nothing is shown.
        val slider = option.toDomainChatSymptomSlider() ?: return

        // The sheet reports the chosen value back through submitSymptomIntensity.
        ChatSymptomSliderBottomSheet(slider, this).show(
            parentFragmentManager,
            "ChatSymptomSliderBottomSheet"
        )
    }

    private fun openMedicationSelectModal() {
        // The sheet reports the chosen name back through submitMedication; the viewed event is
        // logged after the sheet is shown.
        ChatMedicationLookupBottomSheet(this).show(
            parentFragmentManager,
            "ChatMedicationLookupBottomSheet"
        )

        fireAddMedicationViewed(context = requireContext())
    }

    private fun hideMediaButton() {
        iconAddImage.invisible()
    }

    private fun showMediaButton() {
        iconAddImage.visible()
    }

    /**
     * Opens the product page in a Custom Tab with the current JWT appended as the token parameter.
     */
    override fun productClick(url: String) {
        val fullUrl = "$url?token=${FuzzyJwtManager.get()}"

        CustomTabsIntent
            .Builder()
            .build()
            .launchUrl(
                requireContext(),
                Uri.parse(fullUrl)
            )
    }
    override fun urlClick(url: String) { /* no-op */ }
    /* Called from ChatSymptomSliderBottomSheet. */
    override fun submitSymptomIntensity(
        intensity: Float,
        triageOptionSlider: TriageSymptomSlider
    ) {
        // The intensity is shown as a sent bubble, then the stored option is sent twice. The first
        // call carries noop=true, so updateTriageOption keeps the selection; the second carries
        // the value and then clears it. Example: 7.0 is sent as the text "7.0".
        val triageMap = mapOf("noop" to "true")
        viewModel.addMessageToConversation(intensity.toString(), isSent = true)
        viewModel.updateTriageOption(triageMap)
        viewModel.updateTriageOption(
            selectedOption = intensity.toString()
        )
    }

    /* Called from ChatMedicationLookupBottomSheet. */
    override fun submitMedication(medicationName: String?) {
        // A null or blank name stops here with the general error toast, and nothing is sent.
        if (medicationName.isNullOrBlank()) {
            this.context?.toastGeneralNetworkError()
            return
        }

        val triageMap = mapOf("noop" to "true")

        viewModel.addMessageToConversation(medicationName, isSent = true)
        viewModel.updateTriageOption(
            triageMap
        )
        viewModel.updateTriageOption(
            selectedOption = medicationName
        )
    }

    override fun shouldTriggerAction(action: MessageAction): Boolean = true

    override fun onConversationsListUpdated(conversations: MutableList<Conversation>) { /* no-op */
    }
    override fun onUnreadCountChanged(conversation: Conversation, count: Int) { /* no-op */
    }
    override fun onSmoochShown() { /* no-op */
    }
    override fun onSmoochHidden() { /* no-op */
    }
    override fun onSmoochConnectionStatusChanged(status: SmoochConnectionStatus) { /* no-op */
    }
    override fun onMessagesReset(conversation: Conversation, messages: MutableList<Message>) { /* no-op */
    }
    override fun onInitializationStatusChanged(status: InitializationStatus) { /* no-op */
    }
    override fun onLoginComplete(result: LoginResult) { /* no-op */
    }
    override fun onCardSummaryLoaded(cardSummary: CardSummary) { /* no-op */ }
    override fun onPaymentProcessed(action: MessageAction, status: PaymentStatus) { /* no-op */
    }
    override fun onLogoutComplete(result: LogoutResult) { /* no-op */
    }
}
