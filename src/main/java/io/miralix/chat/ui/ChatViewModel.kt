/*
 * Holds chat state shared by the chat screens and drives the Smooch conversation. startChat
 * fetches a JWT, logs into Smooch, then reloads the stored conversation or creates a new one with
 * flow metadata chosen by chat type. Incoming and sent messages pass through onMessageReceived and
 * addMessage, which rebuild the messages list with a MessagePadding item at its end. Triage
 * answers, media uploads, form picks and checkout are sent from here. ChatSharedPreferences keeps
 * the conversation id and active chat type, and every Rx subscription is cleared in onCleared.
 */
package io.miralix.chat.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input
import io.miralix.R
import io.miralix.app.Fuzzy
import io.miralix.chat.data.*
import io.miralix.chat.domain.ChatNotification
import io.miralix.chat.domain.DomainContentParams
import io.miralix.chat.domain.DomainModalOption
import io.miralix.chat.domain.FetchEyeSymptomsUseCase
import io.miralix.chat.domain.FetchModalConditionsUseCase
import io.miralix.chat.domain.FetchModalOptionsUseCase
import io.miralix.chat.domain.FetchUrinarySympotomsUseCase
import io.miralix.chat.domain.GetJwtTokenUseCase
import io.miralix.chat.domain.URLUnshortener
import io.miralix.chat.domain.messages.ChatProducts
import io.miralix.chat.domain.messages.ConversationStartedPadding
import io.miralix.chat.domain.messages.DomainMessage
import io.miralix.chat.domain.messages.MessagePadding
import io.miralix.chat.domain.messages.MessageSent
import io.miralix.chat.domain.messages.MessageSentStatus
import io.miralix.chat.domain.messages.MessageType
import io.miralix.chat.domain.messages.ReceivedMessage
import io.miralix.chat.domain.messages.ReceivedMessageResponseType
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.chat.domain.messages.TriageQuestion
import io.miralix.chat.domain.messages.TypingStart
import io.miralix.chat.domain.messages.VideoSentUploading
import io.miralix.chat.domain.messages.WaitRoomType
import io.miralix.chat.segment.*
import io.miralix.chat.ui.usecase.FetchMedicationSuggestionsUseCase
import io.miralix.common.*
import io.miralix.common.GraphClientService
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.home.PetV2
import io.miralix.home.ui.usecases.FetchAcademyArticleUseCase
import io.miralix.manager.SharedPrefManager
import io.miralix.rating.domain.model.DomainTagZendeskTicket
import io.miralix.rxmedication.domain.DomainMedicationSuggestion
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.smooch.core.ConversationEvent
import io.smooch.core.Message
import io.smooch.core.Smooch
import java.io.File
import java.net.URL
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import retrofit2.Response

/**
 * Key under which the uploaded media URL accompanies a triage answer; the upload callbacks write
 * it as a literal.
 */
const val MEDIA_URL = "media_url"

class ChatViewModel(
    private val chatSharedPreferences: ChatSharedPreferences,
    private val fetchProductVariantsUseCase: FetchProductVariantsUseCase,
    private val fetchAcademyArticleUseCase: FetchAcademyArticleUseCase,
    private val graphClientService: GraphClientService,
    private val getJwtTokenUseCase: GetJwtTokenUseCase,
    private val fetchVetProfileUrlUseCase: FetchVetProfileUrlUseCase,
    private val tagZendeskTicketUseCase: TagZendeskTicketUseCase,
    private val switchToChatUseCase: SwitchToChatUseCase,
    private val fetchMedicationSuggestionsUseCase: FetchMedicationSuggestionsUseCase,
    private val fetchModalOptionsUseCase: FetchModalOptionsUseCase,
    // Given only by chatViewModelWithConditionsFactory; nothing here reads them yet.
    private val fetchModalConditionsUseCase: FetchModalConditionsUseCase? = null,
    private val fetchUrinarySympotomsUseCase: FetchUrinarySympotomsUseCase? = null,
    private val fetchEyeSymptomsUseCase: FetchEyeSymptomsUseCase? = null
) : ViewModel() {
    /**
     * Every Rx subscription in this class is added here and disposed together in onCleared.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Set by the fragment's minimize action and cleared by showAndStartChat.
     */
    var hasMinimized: Boolean = false

    // isChatTranscript is used to prevent a new chat from opening if an inactive chat transcript from the previous chat session is opened
    var isChatTranscript: Boolean = false

    // UI States
    val shouldScroll = MutableLiveData(false)
    /**
     * Together with shouldScroll, written by the fragment's scroll listener, this decides whether
     * a list update scrolls to the bottom or shows the new-messages button.
     */
    val shouldShowNewMessage = MutableLiveData(false)
    /**
     * Incoming Smooch messages are added only while this is true; minimizeChat sets it false and
     * showAndStartChat sets it true.
     */
    val showChat = MutableLiveData(false)
    /**
     * While true, showChat asks for the wait room instead of opening a chat.
     */
    val showWaitRoom = MutableLiveData(false)
    val waitRoomType = MutableLiveData(WaitRoomType.MX)
    val shouldDisplayWaitRoomType = SingleLiveEvent<Boolean?>().apply { value = false }
    val startChat = MutableLiveData(false)
    /**
     * The outcome's data is what the fragment's retry passes back to startChat: the chat type from
     * startChat or startNewConversation, or the conversation id from loadPreviousConversation.
     */
    val chatStatus = MutableLiveData(Outcome.unitialized(""))
    val typeChat = MutableLiveData("")
    val chatId = MutableLiveData("")
    /**
     * Text of the latest video queue message, or null, which hides the fragment's queue banner.
     */
    val videoQueue = MutableLiveData<String?>(null)
    val shouldStartNewChatType = SingleLiveEvent<Boolean?>().apply { value = false }

    // Pet Selection
    val petsList = MutableLiveData<List<PetV2>>(emptyList())
    var selectedRxPetId = MutableLiveData<String?>(null)
    var selectedMxRxFlowPetId = MutableLiveData<String?>(null)
    var selectedMxRxCategory = MutableLiveData<String?>(null)
    var selectedMxRxProduct = MutableLiveData<String?>(null)
    var selectedPetId = MutableLiveData<String?>(null)

    // Messages
    val typing = MutableLiveData(false)
    val displayErrorSentMessage = SingleLiveEvent<Boolean?>().apply { value = false }
    val triageComplete = MutableLiveData(false)
    val messages = MutableLiveData<List<DomainMessage>>(emptyList())
    /**
     * Re-set on every onMessageReceived: the message when it expects a text answer, otherwise
     * null.
     */
    private val latestTriageQuestionWithTextResponse =
        MutableLiveData<Message?>(null)
    val triageMessagesReceived =
        MutableLiveData<List<TriageOption>?>(emptyList())
    /**
     * The last received message when it was triage, else null. sendMessage reads its next_flow and
     * next_step, and the multi-select send uses it as the question being answered.
     */
    private val mostRecentTriageMessageReceived =
        MutableLiveData<Message?>(null)
    /**
     * Picks toggled by updateMultiSelectOption; null means no picks.
     */
    val triageMultiSelectOptions = MutableLiveData<ArrayList<TriageOption>?>(null)
    val petName = MutableLiveData<String?>(null)
    /**
     * First is the media source, which is compared with CAMERA_REQUEST before EXIF rotation. Second
     * is the file path passed to BitmapFactory and ExifInterface.
     */
    val imagePath = MutableLiveData<Pair<Int, String>?>(null)
    /**
     * Path of the picked video. It is cleared here after a successful upload and by the fragment
     * when the user cancels or the file is too large.
     */
    val videoPath = MutableLiveData<String?>(null)

    // Notifications
    val newDhMessageCount = MutableLiveData(0)
    val newMxMessageCount = MutableLiveData(0)
    val latestUnreadMessage = MutableLiveData<ChatNotification?>(null)

    // Shopify Checkout
    var checkoutCustomTab = SingleLiveEvent<Outcome<String>>()

    // Agent Info
    var agentName = MutableLiveData<String?>(null)
    var agentUrl = MutableLiveData<String?>(null)
    var agentId = MutableLiveData<String?>(null)
    var selectedChatProduct = MutableLiveData<ChatProducts?>(null)

    // If agent ends chat, this is marked true
    var isAgentEnded = SingleLiveEvent<Boolean?>().apply { value = false }

    var switchChat = SingleLiveEvent<Outcome<String?>>()
    /**
     * Starts at SINGLE_SELECTION and is reset to it, which makes the fragment hide both input
     * bars.
     */
    val receivedMessageType = MutableLiveData(ReceivedMessageResponseType.SINGLE_SELECTION)

    // Medication Suggestions
    val medicationSuggestions = MutableLiveData<Outcome<List<DomainMedicationSuggestion>>>()

    // Form
    var triageOptionSelected = MutableLiveData<TriageOption?>(null)
    /**
     * The form save and remove methods replace this holder object rather than set its value.
     */
    var selectedModalOption = MutableLiveData<List<DomainModalOption>?>(emptyList())
    var openTextModalOption = MutableLiveData<String?>(null)
    val modalOptions = MutableLiveData<Outcome<List<DomainModalOption>>>()
    /**
     * Set true by clearFormSelection; the fragment re-registers as conversation delegate when it
     * sees true.
     */
    val formCompleted = SingleLiveEvent<Boolean>().apply { value = false }

    // Retry Uploading Media
    val showRetryMediaUpload = SingleLiveEvent<String?>().apply { value = null }

    /**
     * Steps: status loading, JWT fetch (retry(2) allows up to three attempts), Smooch login, then
     * on the main thread a reload or a new conversation. Any failure in the chain posts an error
     * outcome carrying the chat type and sets startChat false.
     */
    fun startChat(typeChat: String) {
        chatStatus.value = Outcome.loading(typeChat)
        compositeDisposable.add(
            getJwtTokenUseCase
                .execute()
                .retry(2)
                .flatMap { loginToSmooch() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // With no stored id a new conversation is created; otherwise the stored one is
                    // reloaded.
                    val conversationId = getConversationId()
                    if (conversationId.isNullOrEmpty()) {
                        startNewChat(typeChat)
                    } else {
                        loadPreviousConversation(conversationId)
                    }
                }, {
                    chatStatus.value = Outcome.error(
                        "",
                        typeChat
                    )
                    startChat.value = false
                })
        )
    }

    /**
     * Clears state, adds the top padding, shows a typing row unless selectedRxPetId is set, then
     * creates the conversation.
     */
    fun startNewChat(
        typeChat: String,
    ) {
        resetChat(typeChat)
        addConversationStartedPadding()
        if (selectedRxPetId.value.isNullOrEmpty()) {
            addTyping()
        }
        startNewConversation(typeChat)
    }

    fun isTriageCompleted(): Boolean {
        return triageComplete.value!!
    }

    /**
     * Wraps Smooch.login's callback in a Single using the user id and JWT from SharedPrefManager.
     * An error response fails it, and retry(2) subscribes again, calling login up to two more
     * times.
     */
    private fun loginToSmooch(): Single<Boolean> {
        return Single.create { emitter: SingleEmitter<Boolean> ->
            Smooch.login(
                SharedPrefManager.default.userID,
                SharedPrefManager.default.jwtToken
            ) { response ->
                if (response.isError()) {
                    emitter.onError(Throwable("Failed to log in "))
                } else {
                    emitter.onSuccess(true)
                }
            }
        }.retry(2)
    }

    fun setProductVariants(variants: ChatProducts) {
        selectedChatProduct.value = variants
    }

    fun setLatestUnreadMessage(chatNotification: ChatNotification) {
        latestUnreadMessage.value = chatNotification
    }

    fun resetLatestUnreadMessage() {
        latestUnreadMessage.value = null
    }

    fun resetDhMessageCount() {
        newDhMessageCount.value = 0
    }

    fun resetMxMessageCount() {
        newMxMessageCount.value = 0
    }

    fun incrementDhMessageCount() {
        newDhMessageCount.value = newDhMessageCount.value!! + 1
    }

    fun incrementMxMessageCount() {
        newMxMessageCount.value = newMxMessageCount.value!! + 1
    }

    /**
     * The id and the active chat type are stored on every call; the id also goes into the chat
     * threads store, but only for rateable chat types.
     */
    fun storeConversationId(
        conversationId: String,
        typeChat: String,
    ) {
        chatSharedPreferences.storeConversationId(
            Fuzzy.instance.applicationContext, conversationId
        )
        if(isRateableChatType(typeChat)) chatSharedPreferences.storeChatThreadsConversationId(
            Fuzzy.instance.applicationContext,
            conversationId
        )
        chatSharedPreferences.storeActiveChatType(
            Fuzzy.instance.applicationContext, typeChat
        )
    }

    /**
     * Empties the list, then loads the conversation. On success startChat turns true; while the
     * chat is shown, the history is replayed through onMessageReceived, skipping chat-ended and
     * triage-response messages. The full history is passed along so a video queue message can tell
     * whether the user later switched to text. The last message decides whether to flag
     * agent-ended or reopen the wait room.
     */
    private fun loadPreviousConversation(chatId: String) {
        messages.value = emptyList()
        Smooch.loadConversation(chatId) { response ->
            if (response.error != null) {
                chatStatus.value = Outcome.error("", chatId)
            } else {
                chatStatus.value = Outcome.success(chatId)
                startChat.value = true
                response.data?.messages?.let { conversationMessages ->
                    if (showChat.value!!) {
                        if (messages.value!!.isEmpty()) {
                            addConversationStartedPadding()
                        }
                        for (message in conversationMessages) {
                            if (!message.isChatEnded() && !message.isTriageResponse()) {
                                onMessageReceived(message, conversationMessages)
                            }
                        }
                        if (conversationMessages.isNotEmpty()) {
                            if (conversationMessages.last().isAgentEnded()) {
                                isAgentEnded.setValue(true) // agent has ended the chat for an active thread,
                            }
                            if (conversationMessages.last().isWaitRoomMessage()) {
                                waitRoomType.setValue(conversationMessages.last().getHandoffType()) // show the most recent handoff type
                                shouldDisplayWaitRoomType.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the conversation id held in ChatSharedPreferences; getConversationIdOfType pairs it
     * with the stored active chat type.
     */
    fun getConversationId(typeChat: String = ""): String? {
        return chatSharedPreferences.getConversationId(Fuzzy.instance.applicationContext)
    }

    /**
     * The stored conversation id when the stored active chat type is typeChat, otherwise null.
     */
    private fun getConversationIdOfType(typeChat: String): String? {
        return if (typeChat == getActiveChatType()) getConversationId() else null
    }

    /**
     * Reads the id of Smooch's current conversation, not the stored one; empty when there is no
     * current conversation.
     */
    fun getChatRateConversationId(): String {
        val conversation = Smooch.getConversation()
        return conversation?.id ?: ""
    }

    fun stopChat() {
        startChat.value = false
    }

    /**
     * Tags the ticket of the current Smooch conversation as a closed chat. The result and any
     * error are ignored, and the return value is whether the subscription was added to the
     * composite.
     */
    fun tagZendeskTicketCloseChat(): Boolean {
        return compositeDisposable.add(
            tagZendeskTicketUseCase
                .tagZendeskTicketConversation(
                    getChatRateConversationId(), getTagDomainForCloseChat()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: Response<*>? -> }) { e: Throwable? -> }
        )
    }

    private fun getTagDomainForCloseChat(): DomainTagZendeskTicket {
        return DomainTagZendeskTicket(true)
    }

    /**
     * Puts the per-chat UI state back to new-chat defaults and resets ChatSharedPreferences, so
     * getConversationId no longer returns the previous chat's id.
     */
    fun resetChat(typeChat: String) {
        agentUrl.value = null
        receivedMessageType.value = ReceivedMessageResponseType.SINGLE_SELECTION
        triageComplete.value = false
        petName.value = null
        agentName.value = null
        chatSharedPreferences.reset(Fuzzy.instance.applicationContext)
        messages.value = emptyList()
        isAgentEnded.value = false
        videoQueue.value = null
    }

    /**
     * Smaller reset: only triage completion and the stored preferences.
     */
    fun resetChatFromAgent(typeChat: String) {
        triageComplete.value = false
        chatSharedPreferences.reset(Fuzzy.instance.applicationContext)
    }

    /**
     * Builds the creation metadata: user_id always, then flow and related fields by chat type.
     * Example: chat_type_mx with selectedRxPetId "p1" gives flow Pharmacy and pet_id p1, and
     * without it flow Support. chat_type_dh matches no branch and sends only user_id.
     */
    private fun startNewConversation(typeChat: String) {
        val metadata: MutableMap<String, String?> = mutableMapOf(
            "user_id" to SharedPrefManager.default.userID,
        )
        when (typeChat) {
            "chat_type_mx" -> {
                var flow = false
                selectedRxPetId.value?.let {
                    metadata["flow"] = "Pharmacy"
                    metadata["pet_id"] = selectedRxPetId.value
                    flow = true
                }
                if (!flow) metadata["flow"] = "Support"
            }

            "chat_type_emergency" -> {
                metadata["flow"] = "Emergency"
                metadata["pet_id"] = selectedPetId.value ?: ""
            }

            "chat_type_dh_video" -> metadata["flow"] = "VideoChat"
            "chat_type_dh_journal_pee_emergency" -> {
                metadata["flow"] = "PeeEmergency"
                metadata["pet_id"] = selectedPetId.value ?: ""
            }

            "chat_type_dh_care_plan" -> {
                metadata["flow"] = "CarePlan"
                metadata["pet_id"] = selectedPetId.value ?: ""
            }

            "chat_type_dh_journal_poo_emergency" -> {
                metadata["flow"] = "PooEmergency"
                metadata["pet_id"] = selectedPetId.value ?: ""
            }

            "chat_type_rx_dh" -> {
                // Precedence for the rx chat: a category gives MobileRx with rx_category, else a
                // product gives RxRefill with medication_name, else a rx pet gives
                // PrescribingStateRX with its pet_id. With none of them the flow still becomes
                // PrescribingStateRX, without a pet_id.
                var flow = false
                selectedMxRxCategory.value?.let {
                    metadata["flow"] = "MobileRx"
                    metadata["pet_id"] = selectedMxRxFlowPetId.value ?: ""
                    metadata["rx_category"] = selectedMxRxCategory.value
                    flow = true
                } ?: run {
                    selectedMxRxProduct.value?.let {
                        metadata["flow"] = "RxRefill"
                        metadata["pet_id"] = selectedMxRxFlowPetId.value ?: ""
                        metadata["medication_name"] = selectedMxRxProduct.value
                        flow = true
                    } ?: run {
                        selectedRxPetId.value?.let {
                            metadata["flow"] = "PrescribingStateRX"
                            metadata["pet_id"] = selectedRxPetId.value
                            flow = true
                        }
                    }
                }
                if (!flow) metadata["flow"] = "PrescribingStateRX"
            }
        }
        // The callback first fires a type-specific analytics event whenever a current conversation
        // exists, error or not; only then does the error string decide the outcome.
        Smooch.createConversation(
            null,
            null,
            null,
            null,
            null,
            metadata.toMap()
        ) { response ->
            Smooch.getConversation()?.id?.let { conversationId ->
                when (typeChat) {
                    "chat_type_rx_dh" -> fireScreenRxChat(Fuzzy.instance.applicationContext)
                    "chat_type_emergency" -> fireEmergencyDhChat(
                        Fuzzy.instance.applicationContext,
                    )

                    else -> fireTriageStarted(
                        Fuzzy.instance.applicationContext,
                        conversationId
                    )
                }
            }

            // On success the status turns success, rx connecting is tracked when a rx pet is
            // chosen outside the rx chat type, startChat turns true, and the new id and type are
            // stored.
            if (response.error.isNullOrEmpty()) {
                chatStatus.value = Outcome.success(typeChat)
                if (selectedRxPetId.value != null && typeChat != "chat_type_rx_dh") {
                    trackRxChatConnecting(Fuzzy.instance.applicationContext)
                }
                startChat.value = true
                Smooch.getConversation()?.id?.let { conversationId ->
                    storeConversationId(
                        conversationId,
                        typeChat
                    )
                }

            } else {
                // The throw and catch only build an exception carrying the response text so that
                // Crashlytics can record it.
                try {
                    throw java.lang.RuntimeException("Start new conversation error: $response")
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                chatStatus.value = Outcome.error("", typeChat)
                startChat.value = false
            }
        }
    }

    /**
     * Order of precedence: the wait room first, then a prompt when another chat type is active,
     * else the chat opens and starts.
     */
    fun showChat(typeChat: String) {
        if (showWaitRoom.value!!) {
            shouldDisplayWaitRoomType.value = true
        } else if (shouldStartNewChat(typeChat)) {
            shouldStartNewChatType.value = true
        } else {
            showAndStartChat(typeChat)
        }
    }

    /**
     * Example: the active type is chat_type_mx with a stored id, the user taps
     * chat_type_emergency, and this is not a transcript, so this returns true and the fragment
     * shows the new-chat dialog. A tap on chat_type_dh never prompts.
     */
    private fun shouldStartNewChat(typeChat: String): Boolean {
        val activeTypeChat = getActiveChatType()
        // If there is an active chat and user clicks from a new chat, give them option of starting a new chat (rest chat) or resuming the current chat
        // If active chat is an inactive transcript, user should be able to start a new chat type by clicking a new chat bubble, etc.
        return !(activeTypeChat.isNullOrEmpty()) && activeTypeChat != typeChat && !(getConversationId().isNullOrEmpty()) && typeChat != "chat_type_dh" && !isChatTranscript
    }

    /**
     * The second check sees the value the first one just set, so startChat runs on every call;
     * hasMinimized is cleared afterwards.
     */
    fun showAndStartChat(typeChat: String) {
        if (!showChat.value!!) {
            showChat.value = true
        }
        if (showChat.value!!) {
            startChat(typeChat)
        }
        hasMinimized = false
    }

    fun minimizeChat() {
        // If chat has been minimized or not started, don't attempt to set it again
        if (showChat.value!!) {
            // Emptying the list and resetting the response type here means the history is rebuilt
            // by loadPreviousConversation the next time the chat starts.
            messages.value = emptyList()
            receivedMessageType.value = ReceivedMessageResponseType.SINGLE_SELECTION
            showChat.value = false
        }
    }

    private fun addConversationStartedPadding() {
        addMessage(ConversationStartedPadding())
    }

    fun getActiveChatType(): String? {
        return chatSharedPreferences.getActiveChatType(Fuzzy.instance.applicationContext)
    }

    /**
     * Padding is added to an empty list even while the chat is hidden. While it is shown: after
     * triage every event updates typing; before triage only an event that is not typing updates
     * it, so it can only be set false.
     */
    fun onMessageEventReceived(conversationEvent: ConversationEvent) {
        if (messages.value!!.isEmpty()) {
            addConversationStartedPadding()
        }
        if (showChat.value!!) {
            if (triageComplete.value!!) {
                typing.value = isTyping(conversationEvent)
            } else if (!isTyping(conversationEvent)) {
                typing.value = isTyping(conversationEvent)
            }
        }
    }

    fun addTyping() {
        addMessage(TypingStart())
    }

    /**
     * Removes every typing row; padding items stay.
     */
    fun removeTyping() {
        messages.value = messages.value!!.filter { it.type != MessageType.TYPING_START }
    }

    private fun removeVideoSentUploading() {
        messages.value = messages.value!!.filter { it.type != MessageType.VIDEO_SENT_UPLOADING }
    }

    /**
     * Three passes, each rewriting the list that the previous one wrote.
     */
    fun disableVideoMessages() {
        messages.value = disableSwitchToTextVideoHandoff(messages.value!!)
        messages.value = disableJoinVideoButton(messages.value!!)
        messages.value = messages.value!!.disableExpiredVideoButton()
    }

    /**
     * Pipeline for one Smooch message: update the triage and response-type trackers, update the
     * queue banner and disable stale video buttons, end triage on handoffs, record the agent's
     * details, then add the message. Product and article messages are added later by async
     * lookups. messages is the whole conversation when replaying history and null for live
     * messages.
     */
    fun onMessageReceived(message: Message, messages: List<Message>? = null) {
        updateMostRecentTriageQuestion(if (message.isTriage()) message else null)
        updateMostRecentMessageResponseType(message)
        if (message.isTriageWithTextResponse()) {
            message.updateTriageMessageWithTextResponse()
        } else {
            // A null receiver clears the text-response tracker when this message expects no text
            // answer.
            null.updateTriageMessageWithTextResponse()
        }
        // Queue messages only set the banner text; the isVideoQueue check before addMessage keeps
        // them out of the list. During a replay where the user later switched to text, the banner
        // stays null.
        if (isVideoQueue(message)) {
            if (messages != null && messages.hasSwitchedToChat()) {
                // We are reloading conversation and user has switched to text chat, do not set VideoQueue
                videoQueue.value = null
            } else {
                videoQueue.value = message.text
            }
        } else if (message.isSwitchToChatMessage()) {
            videoQueue.value = null
            this.messages.value = disableSwitchToTextVideoHandoff(this.messages.value!!)
        } else if (message.isExpiredVideoMessage()) {
            videoQueue.value = null
            this.messages.value = disableSwitchToTextVideoHandoff(this.messages.value!!)
            this.messages.value = disableJoinVideoButton(this.messages.value!!)
        } else if (message.isVideoChatReceived()) {
            videoQueue.value = null
            this.messages.value = disableSwitchToTextVideoHandoff(this.messages.value!!)
        }
        if (this.messages.value!!.isEmpty()) {
            addConversationStartedPadding()
        }
        // A handoff ends triage; for the pee-emergency, care-plan and poo-emergency types the
        // typing row is removed too.
        if (message.isHandOffTypeMessage()) {
            if (!triageComplete.value!!) {
                triageComplete.value = true
            }
            if (skippedTriage()) {
                removeTyping()
            }
        }
        // For agent messages: the vet URL is fetched while agentUrl is still null, the agent id
        // loses its "agent:" prefix (e.g. "agent:42" becomes "42") or is empty, a default bot name
        // is used when the message has no name, and triage is marked complete.
        if (isReceivedMessage(toDomain(message))) {
            message.getAgentId()?.let {
                if (agentUrl.value == null) {
                    getAgentUrl(it)
                }
            }
            agentId.value =
                message.metadata["__zendesk_msg.agent.id"]?.toString()?.replace("agent:", "") ?: ""
            agentName.value = message.name ?: "Fuzzy Bot"
            triageComplete.value = true
        }
        if (message.isProduct()) {
            handleProductCall(message)
        } else if (message.isArticle()) {
            handleArticleCall(message)
        } else {
            // Plain messages: a pet_name is stored if present, wait-time messages get the pet's
            // image, and the rx fallback flag is set for wait times when a rx pet is selected. The
            // avatar decision is taken from the list before this message is added.
            checkForPetName(message)
            val petImageUrl =
                if (isWaitTime(toDomain(message))) petsList.value!!.getPetImageUrl(message) else null
            val isRxFallbackQueue =
                isWaitTime(toDomain(message)) && !selectedRxPetId.value.isNullOrEmpty()

            if(!isVideoQueue(message))
                addMessage(toDomain(message, shouldShowAvatar(), messages, petImageUrl, isRxFallbackQueue,isChatTranscript))
        }
    }

    /**
     * A null URL or an error leaves agentUrl null, so the next agent message tries again.
     */
    private fun getAgentUrl(id: String) {
        compositeDisposable.add(
            fetchVetProfileUrlUseCase
                .execute(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ url: String? ->
                    url?.let {
                        agentUrl.value = it
                    }
                }, { })
        )
    }

    private fun shouldShowAvatar(): Boolean {
        return messages.value!!.shouldShowAvatar()
    }

    /**
     * A short link found in the text is expanded first; otherwise the text itself is checked for a
     * product URL.
     */
    private fun handleProductCall(message: Message) {
        val url = message.text
        if (getBitlyUrl(url).isNotEmpty()) {
            getUnshortenerUrl(getBitlyUrl(url), message)
        } else {
            getProduct(url, message)
        }
    }

    /**
     * Without a product URL the message is added as plain text. Otherwise the message is added
     * later by getProductVariants, and the product analytics event is logged now.
     */
    private fun getProduct(url: String, message: Message) {
        val productUrl = getProductVariantUrl(url)
        if (productUrl.isEmpty()) {
            addMessage(toDomain(message))
        } else {
            getProductVariants(productUrl.toDomainContentParams(), message)
            fireChatReceived(
                Fuzzy.instance.applicationContext,
                getConversationId(typeChat.value!!).toString(),
                "product",
                "text",
                productUrl,
                agentName.value!!,
                agentId.value!!
            )
        }
    }

    private fun handleArticleCall(message: Message) {
        val url = message.text
        val articleUrl = getArticleUrl(url)
        if (articleUrl.isEmpty()) {
            addMessage(toDomain(message))
        } else {
            getArticleFromUrl(articleUrl, message)
            fireChatReceived(
                Fuzzy.instance.applicationContext,
                getConversationId(typeChat.value!!).toString(),
                "article",
                "text",
                articleUrl,
                agentName.value!!,
                agentId.value!!
            )
        }
    }

    /**
     * Expansion runs on an io thread; if it fails, the message is added as it is.
     */
    private fun getUnshortenerUrl(bitlyUrl: String, message: Message) {
        compositeDisposable.add(
            Observable.fromCallable { URLUnshortener().expand(URL(bitlyUrl)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                {
                    url ->
                        getProduct(url.toUrlString(), message)
                }, {
                    addMessage(toDomain(message, shouldShowAvatar()))
                })
        )
    }

    /**
     * The text message is added first in both outcomes; a product card follows only when variants
     * exist and isAsyncEligible is false. On error only the text is added.
     */
    private fun getProductVariants(domainContentMessage: DomainContentParams, message: Message) {
        compositeDisposable.add(
            fetchProductVariantsUseCase
                .execute(domainContentMessage.productTitle!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ productVariants ->
                    addMessage(toDomain(message, shouldShowAvatar()))
                    if (productVariants.isNotEmpty() && !productVariants.isAsyncEligible()) {
                        addMessage(
                            toDomainMessage(
                                productVariants,
                                domainContentMessage,
                                shouldShowAvatar(),
                                message.avatarUrl
                            )
                        )
                    }
                }) {
                    addMessage(toDomain(message, shouldShowAvatar()))
                }
        )
    }

    /**
     * The article card follows the text message on success; on error only the text is added.
     */
    private fun getArticleFromUrl(articleUrl: String, message: Message) {
        compositeDisposable.add(
            fetchAcademyArticleUseCase
                .fetchArticleByUrl(articleUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ domainChatArticle ->
                    addMessage(toDomain(message, shouldShowAvatar()))
                    addMessage(domainChatArticle)
                }) {
                    addMessage(toDomain(message, shouldShowAvatar()))
                }
        )
    }

    /**
     * Success posts nothing; an error posts an error Outcome, which the fragment's switch observer
     * shows as a toast.
     */
    fun switchToChat() {
        compositeDisposable.add(
            switchToChatUseCase
                .execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }) {
                    switchChat.setValue(
                        Outcome.error(
                            "Something went wrong. Please, try again.",
                            null
                        )
                    )
                }
        )
    }

    private fun checkForPetName(message: Message) {
        if (message.metadata != null && message.metadata.keys.contains("pet_name")) {
            petName.value = message.metadata["pet_name"].toString()
        }
    }

    /**
     * The list goes through filterPadding, then gains the item plus one trailing MessagePadding. A
     * sent message is appended only when it succeeded and no unsent bubble has its title.
     * Otherwise, for success or failure, the last MessageSent with that title is replaced in place
     * and no padding is added; if no unsent match exists, nothing changes. Example: "hi" first
     * appears as an UNSENT bubble, then Smooch's sent copy replaces it at the same index.
     */
    private fun addMessage(domainMessage: DomainMessage) {
        val updatedList: List<DomainMessage> = ArrayList(filterPadding(messages.value!!))
        if (isReceivedMessage(domainMessage)) {
            messages.value =
                updatedList + (domainMessage as ReceivedMessage) + MessagePadding()
        } else if (domainMessage is MessageSent) {
            if (domainMessage.isMessageSentSuccess() && hasNoUnsentMessage(
                    updatedList,
                    domainMessage.title
                )
            ) {
                messages.value = updatedList + domainMessage + MessagePadding()
            } else if (domainMessage.isMessageSentSuccessOrFailed()) {
                val unsentMessages =
                    updatedList.getUnsentMessage(domainMessage.title)
                if (unsentMessages.isNotEmpty()) {
                    var index = 0
                    val updatedMessage: MessageSent =
                        unsentMessages.first() as MessageSent
                    val list = updatedList.toMutableList()

                    // mapIndexed only walks the list; the last matching index wins.
                    list.mapIndexed { currentIndex, domainMessage ->
                        if (domainMessage is MessageSent && domainMessage.title == updatedMessage.title) {
                            index = currentIndex
                        }
                    }
                    list[index] = domainMessage // Replace message by index
                    messages.value = list
                }
            }
        } else {
            messages.value = updatedList + domainMessage + MessagePadding()
        }
        // Analytics run for every added item, padding included. An empty id is passed when no
        // conversation id is stored.
        trackMessageReceivedEvents(
            domainMessage,
            getConversationId(typeChat.value!!) ?: "",
            agentId.value,
            agentName.value
        )
    }

    /**
     * Appends a local sent bubble, UNSENT unless isSent, after clearing padding; it is not sent to
     * Smooch here. addMessage later swaps it for the sent copy with the same title.
     */
    fun addMessageToConversation(
        text: String,
        isSent: Boolean = false
    ) {
        val updatedList = ArrayList(
            filterPadding(
                messages.value!!
            )
        )
        messages.value =
            updatedList + MessageSent(
                "",
                text,
                "",
                if (isSent) MessageSentStatus.SENT else MessageSentStatus.UNSENT
            ) + MessagePadding()
    }

    /**
     * Order: take a pet id from the option, mark the question answered in the list, add padding,
     * then send the response built from the option, the extra metadata and the selected value.
     * Nothing is sent when there is no current conversation.
     */
    fun onTriageOptionSelected(
        option: TriageOption,
        newMetaData: Map<String, String?>? = null,
        selectedOption: String? = null
    ) {
        checkForPetId(option)
        messages.value = updateAnsweredTriageQuestion(
            messages.value!!,
            option
        )
        addMessage(
            MessagePadding()
        )
        Smooch.getConversation()
            ?.sendMessage(
                toSmoochTriageResponseMessage(
                    option,
                    newMetaData,
                    selectedOption
                )
            )
    }

    /**
     * Does nothing while there are no picks. Analytics is logged only when the last triage message
     * is known; then the picks are cleared, the answered question is updated in the list, and all
     * picks are sent as one response to that message.
     */
    fun onTriageMultiSelectClicked() {
        triageMultiSelectOptions.value?.let { selections ->
            mostRecentTriageMessageReceived.value?.let { triageMessage ->
                triageQuestionCompleted(
                    Fuzzy.instance.applicationContext,
                    getConversationId(typeChat.value.toString()).toString(),
                    triageMessage.text,
                    selections.first().questionType,
                    selections.map { it.title }
                )
            }
            clearMultiSelectOption()
            messages.value = updateAnsweredMultiSelectTriageQuestion(
                messages.value!!,
                selections.toList()
            )
            addMessage(
                MessagePadding()
            )
            Smooch.getConversation()?.let {
                it.sendMessage(
                    toSmoochTriageMultiSelectResponseMessage(
                        selections,
                        mostRecentTriageMessageReceived.value!!
                    )
                )
            }
        }
    }

    private fun Message?.updateTriageMessageWithTextResponse() {
        latestTriageQuestionWithTextResponse.value = this
    }

    fun clearMultiSelectOption() {
        triageMultiSelectOptions.value = null
    }

    /**
     * Toggle: an option already picked is removed, any other one is appended, and the same list is
     * set again so observers fire. Example: with [A] picked, tapping B gives [A, B], and then
     * tapping A gives [B].
     */
    fun updateMultiSelectOption(option: TriageOption) {
        val updatedList =
            if (triageMultiSelectOptions.value == null) ArrayList()
            else triageMultiSelectOptions.value!!
        if (updatedList.isNotEmpty()) {
            if (updatedList.contains(option)) {
                updatedList.remove(option)
            } else {
                updatedList.add(option)
            }
        } else {
            updatedList.add(option)
        }
        triageMultiSelectOptions.value = updatedList
    }

    fun updateMostRecentMessageResponseType(message: Message) {
        receivedMessageType.value = getReceivedMessageResponseType(message)
    }

    fun updateMostRecentTriageQuestion(message: Message?) {
        mostRecentTriageMessageReceived.value = message
    }

    /**
     * True only for the pee-emergency, care-plan and poo-emergency chat types, and false when
     * typeChat is null.
     */
    private fun skippedTriage(): Boolean {
        return typeChat.value?.let {
            when(it) {
                "chat_type_dh_journal_pee_emergency",
                "chat_type_dh_care_plan",
                "chat_type_dh_journal_poo_emergency" -> true
                else -> false
            }
        } ?: false
    }

    /**
     * Builds the Storefront global id for the variant, Base64-encodes it and removes the line
     * breaks that Base64.DEFAULT inserts, then creates a checkout for one unit of it. Results use
     * postValue because the Graph callback may run off the main thread.
     */
    fun createCheckout(
        productVariantId: String,
        domainContentParams: DomainContentParams?
    ) {
        val globalIdBytes = "gid://shopify/ProductVariant/$productVariantId".toByteArray()
        val encoded = Base64.encodeToString(globalIdBytes, Base64.DEFAULT)
        val trimmedString = encoded.replace("\n","")

        val input = Storefront.CheckoutCreateInput().setLineItemsInput(
            Input.value(
                listOf(
                    Storefront.CheckoutLineItemInput(1, ID(trimmedString))
                )
            )
        )

        val query =
            Storefront.mutation { rootQueryShape: Storefront.MutationQuery ->
                rootQueryShape.checkoutCreate(input) { s: Storefront.CheckoutCreatePayloadQuery ->
                    s.checkout { c: Storefront.CheckoutQuery -> c.webUrl() }.userErrors { e: Storefront.UserErrorQuery ->
                        e.field().message()
                    }
                }
            }

        graphClientService.client.mutateGraph(query).enqueue { response: GraphCallResult<Storefront.Mutation> ->
            if (response is GraphCallResult.Failure) {
                checkoutCustomTab.postValue(Outcome.error("", ""))
            } else if (response is GraphCallResult.Success) {
                val webUrl = response.response.data?.checkoutCreate?.checkout?.webUrl
                if (webUrl.isNullOrEmpty()) {
                    // When there is no web URL, the first user error message is reported. An
                    // empty message is reported when no user error is present.
                    val errors = (response.response.data?.responseData?.get("checkoutCreate") as? Storefront.CheckoutCreatePayload)?.responseData?.get("userErrors") as? ArrayList<Storefront.UserError>
                    val errorMessage = errors?.firstOrNull()?.responseData?.get("message") as? String ?: ""
                    checkoutCustomTab.postValue(Outcome.error(errorMessage, ""))
                } else {
                    checkoutCustomTab.postValue(
                        Outcome.success(
                            addQueryParamsOnCheckoutUrl(webUrl, domainContentParams)
                        )
                    )
                }
            }
        }
    }

    /**
     * Appends variant and the four utm fields in that order, each only when non-empty; a null
     * params object adds nothing.
     */
    private fun addQueryParamsOnCheckoutUrl(
        checkoutUrl: String,
        domainContentParams: DomainContentParams?
    ): String {
        val uriBuilder = Uri.parse(checkoutUrl).buildUpon()

        if(domainContentParams?.variant?.isNotEmpty() == true) uriBuilder.appendQueryParameter(
            "variant",
            domainContentParams.variant
        )
        if(domainContentParams?.utmSource?.isNotEmpty() == true) uriBuilder.appendQueryParameter(
            "utm_source",
            domainContentParams.utmSource
        )
        if(domainContentParams?.utmMedium?.isNotEmpty() == true) uriBuilder.appendQueryParameter(
            "utm_medium",
            domainContentParams.utmMedium
        )
        if(domainContentParams?.utmCampaign?.isNotEmpty() == true) uriBuilder.appendQueryParameter(
            "utm_campaign",
            domainContentParams.utmCampaign
        )
        if(domainContentParams?.utmContent?.isNotEmpty() == true) uriBuilder.appendQueryParameter(
            "utm_content",
            domainContentParams.utmContent
        )

        return uriBuilder.build().toString()
    }

    /**
     * Rebuilds the list without padding, replacing each triage question answered by the given
     * options with a copy that holds the selected options.
     */
    private fun updateMessageList(selectedTriageOptions: List<TriageOption>) {
        val updatedMessages = mutableListOf<DomainMessage>()
        messages.value!!.filter { it.type != MessageType.PADDING }
            .forEach { message ->
                if (message.isTriageQuestion()) {
                    val triageQuestion = message as TriageQuestion
                    if (matchesParentId(
                            selectedTriageOptions,
                            triageQuestion.id
                        )
                    ) {
                        updatedMessages.add(
                            triageQuestion.copy(
                                options = selectedOption(
                                    selectedTriageOptions,
                                    triageQuestion.id
                                )
                            )
                        )
                    } else {
                        updatedMessages.add(message)
                    }
                } else {
                    updatedMessages.add(message)
                }
            }
        updatedMessages + MessagePadding()
        messages.value = updatedMessages
    }

    /**
     * Empty text is not sent. Before triage completes, the text is also the payload and the
     * metadata marks it as a text answer; when the last triage question expects text, triage text
     * or multi-select, its next_flow and next_step are added. After triage the text goes out as a
     * plain message.
     */
    fun sendMessage(message: String) {
        if (!(message.isEmpty())) {
            val messageToSend = Message(message)
            if (!triageComplete.value!!) {
                messageToSend.payload = message
                mostRecentTriageMessageReceived.value?.let { triageQuestion ->
                    when (getReceivedMessageResponseType(triageQuestion)) {
                        ReceivedMessageResponseType.TEXT,
                        ReceivedMessageResponseType.TRIAGE_TEXT,
                        ReceivedMessageResponseType.MULTI_SELECTION -> {
                            val metaData = mapOf(
                                "response_type" to "text_option",
                                "context" to "message_action",
                                "next_flow" to triageQuestion.getNextFlowMetaData(),
                                "next_step" to triageQuestion.getNextStepMetaData(),
                            )
                            messageToSend.metadata = metaData
                        }
                        else -> {
                            messageToSend.metadata = mapOf(
                                "response_type" to "text_option",
                                "context" to "message_action"
                            )
                        }
                    }
                } ?: run {
                    messageToSend.metadata = mapOf(
                        "response_type" to "text_option",
                        "context" to "message_action"
                    )
                }
            }
            Smooch.getConversation()?.sendMessage(messageToSend)
        }
    }

    fun sendImageMessage(text: String) {
        val imageToSend = Message("")
        BitmapFactory.Options()
        val pickedImage = imagePath.value!!
        val (mediaSource, uri) = pickedImage

        // A failed decode leaves bitmap null; the EXIF check below then handles rotation for
        // camera images only.
        var bitmap: Bitmap? = BitmapFactory.decodeFile(uri)

        // EXIF rotation is applied only for media source CAMERA_REQUEST. Other orientations, flips
        // included, are sent as decoded.
        if(mediaSource == CAMERA_REQUEST) {
            val exif = ExifInterface(uri)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    bitmap = rotateImageFromCameraImage(bitmap!!, 180f)
                }

                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    bitmap = rotateImageFromCameraImage(bitmap!!, 90f)
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    bitmap = rotateImageFromCameraImage(bitmap!!, 270f)
                }
            }
        }
        imageToSend.image = bitmap
        imageToSend.type = "image"
        imageToSend.metadata = mapOf(
            "context" to "image",
        )

        // On success, imagePath is cleared, the uploaded image is added first and the
        // accompanying text is sent after it. On failure, the picked image is put back in
        // imagePath, so the chat's send-image sheet opens again and the user can retry.
        Smooch.getConversation()?.uploadImage(imageToSend){ it ->
            if(it.status == 200) {
                imagePath.value = null
                addMessage(toDomain(it.data as Message))
                if (text.isNotEmpty()) sendMessage(text)
            } else {
                imagePath.value = pickedImage
            }
        }
    }

    /**
     * Decoding and rotation match sendImageMessage, but the upload is a triage answer. Its
     * metadata is the parent message's metadata combined with context image and noop true. Status
     * 200 clears the retry prompt and the path and re-sends the option with media_url; any other
     * status sets showRetryMediaUpload to retry_image, which opens the fragment's retry dialog.
     */
    fun sendTriageImageMessage() {
        val triageOption = triageOptionSelected.value
        val imageToSend = Message("")
        BitmapFactory.Options()
        val (mediaSource, uri) = imagePath.value!!

        var bitmap: Bitmap? = BitmapFactory.decodeFile(uri)

        if(mediaSource == CAMERA_REQUEST) {
            val exif = ExifInterface(uri)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    bitmap = rotateImageFromCameraImage(bitmap!!, 180f)
                }

                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    bitmap = rotateImageFromCameraImage(bitmap!!, 90f)
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    bitmap = rotateImageFromCameraImage(bitmap!!, 270f)
                }
            }
        }

        imageToSend.image = bitmap
        imageToSend.type = "image"

        val metaData = LinkedHashMap<String, Any>().apply {
            this["context"] = "image"
            this["noop"] = true
        }

        imageToSend.metadata = combineParentAndMessageActionMetaData(
            triageOption?.parentMessage,
            metaData)

        Smooch.getConversation()?.uploadImage(imageToSend){ it ->
            if(it.status == 200) {
                showRetryMediaUpload.value = null
                imagePath.value = null
                val url = it.data?.mediaUrl
                // The answer with the uploaded URL is sent before the image is added to the list.
                onTriageOptionSelected(triageOption!!, hashMapOf("media_url" to url!!))
                addMessage(toDomain(it.data as Message))
            } else {
                showRetryMediaUpload.value = "retry_image"
            }
        }
    }

    /**
     * An uploading placeholder is added right after the upload starts and removed when the
     * callback arrives, whatever the status. On status 200 the path is cleared, the video is added
     * and the caption follows; other statuses keep videoPath and add nothing.
     */
    fun sendVideoMessage(file: File, text: String) {
        val videoToSend = Message("")
        videoToSend.file = file
        videoToSend.type = "file"
        videoToSend.metadata = mapOf(
            "context" to "file",
            "video_duration_title" to Fuzzy.instance.applicationContext.getString(R.string.video_duration_text, getMediaDuration(file, Fuzzy.instance.applicationContext))
        )
        Smooch.getConversation()?.uploadFile(videoToSend) { response ->
            removeVideoSentUploading()
            if (response.status == 200) {
                videoPath.value = null
                addMessage(toDomain(response.data as Message))
                if (text.isNotEmpty()) sendMessage(text)
            }
        }
        addMessage(VideoSentUploading(true))
    }

    /**
     * Does nothing without a video path. Otherwise it follows the triage image flow with a file
     * upload and a duration title, and a failed upload requests retry_video.
     */
    fun sendTriageVideoMessage() {
        videoPath.value?.let { uri ->
            val triageOption = triageOptionSelected.value
            val file = File(uri)
            val metaData = LinkedHashMap<String, Any>().apply {
                this["context"] = "file"
                this["video_duration_title"] = Fuzzy.instance.applicationContext.getString(R.string.video_duration_text, getMediaDuration(file, Fuzzy.instance.applicationContext))
                this["noop"] = true
            }

            val videoToSend = Message("")
            videoToSend.file = file
            videoToSend.type = "file"
            videoToSend.metadata = metaData

            Smooch.getConversation()?.uploadFile(videoToSend) { response ->
                removeVideoSentUploading()
                if (response.status == 200) {
                    videoPath.value = null
                    showRetryMediaUpload.value = null
                    val url = response.data?.mediaUrl
                    onTriageOptionSelected(triageOption!!, hashMapOf("media_url" to url!!))
                    addMessage(toDomain(response.data as Message))
                } else {
                    showRetryMediaUpload.value = "retry_video"
                }
            }
            addMessage(VideoSentUploading(true))
        }
    }

    /**
     * Rotates about the origin with filtering; createBitmap returns a new bitmap sized to the
     * rotated bounds.
     */
    private fun rotateImageFromCameraImage(b: Bitmap, angle: Float): Bitmap? {
        val matrix = Matrix()
        matrix.postRotate(angle)
        val rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.width, b.height,
            matrix, true)
        return rotatedBitmap
    }

    /**
     * Sends a text message with the given payload to the current conversation; nothing is added to
     * the local list.
     */
    fun sendSystemMessage(
        message: String,
        payload: String
    ) {
        val messageSent = Message(message)
        messageSent.type = "text"
        messageSent.payload = payload
        Smooch.getConversation()?.sendMessage(messageSent)
    }

    /**
     * The active and isType checks below all compare against the one stored id and active type: a
     * type counts only when it is the stored active type and a non-empty id is stored.
     */
    val isDhChatActive: Boolean
        get() = !(getConversationIdOfType("chat_type_dh")).isNullOrEmpty()
    val isEmergencyChatActive: Boolean
        get() = !(getConversationIdOfType("chat_type_emergency")).isNullOrEmpty()

    fun isDhChat(conversationId: String): Boolean {
        return (getConversationIdOfType("chat_type_dh") ?: "") == conversationId
    }

    fun isEmergencyChat(conversationId: String): Boolean {
        return (getConversationIdOfType("chat_type_emergency") ?: "") == conversationId
    }

    fun isDhCarePlanChatActive(): Boolean {
        return !(getConversationIdOfType("chat_type_dh_care_plan")).isNullOrEmpty()
    }

    fun isDhCarePlanChat(conversationId: String): Boolean {
        return (getConversationIdOfType("chat_type_dh_care_plan") ?: "") == conversationId
    }

    fun isDhVideoChatActive(): Boolean {
        return !(getConversationIdOfType("chat_type_dh_video")).isNullOrEmpty()
    }

    fun isDhVideoChat(conversationId: String): Boolean {
        return (getConversationIdOfType("chat_type_dh_video") ?: "") == conversationId
    }

    val isMxChatActive: Boolean
        get() = !(getConversationIdOfType("chat_type_mx")).isNullOrEmpty()

    val isRxDhChatActive: Boolean
        get() = !(getConversationIdOfType("chat_type_rx_dh")).isNullOrEmpty()

    fun isMxChat(conversationId: String): Boolean {
        return (getConversationIdOfType("chat_type_mx") ?: "") == conversationId
    }

    fun isRxDhChat(conversationId: String): Boolean {
        return (getConversationIdOfType("chat_type_rx_dh") ?: "") == conversationId
    }

    private fun isDhPooChat(conversationId: String): Boolean {
        return (getConversationIdOfType("chat_type_dh_journal_poo_emergency") ?: "") == conversationId
    }

    private fun isDhPeeChat(conversationId: String): Boolean {
        return (getConversationIdOfType("chat_type_dh_journal_pee_emergency") ?: "") == conversationId
    }

    /**
     * True when the id equals the stored id and the stored active type is one of the eight listed
     * types.
     */
    fun doesChatExist(conversationId: String): Boolean {
        return isDhChat(conversationId)
                || isMxChat(conversationId)
                || isEmergencyChat(conversationId)
                || isDhCarePlanChat(conversationId)
                || isDhVideoChat(conversationId)
                || isRxDhChat(conversationId)
                || isDhPooChat(conversationId)
                || isDhPeeChat(conversationId)
    }

    /**
     * Returns the first matching type in this order, or chat_type_dh when none matches.
     */
    fun getChatType(conversationId: String): String {
        var chatType = "chat_type_dh"
        if (isDhChat(conversationId)) {
            chatType = "chat_type_dh"
        } else if (isMxChat(conversationId)) {
            chatType = "chat_type_mx"
        } else if (isEmergencyChat(conversationId)) {
            chatType = "chat_type_emergency"
        } else if (isDhCarePlanChat(conversationId)) {
            chatType = "chat_type_dh_care_plan"
        } else if (isDhVideoChat(conversationId)) {
            chatType = "chat_type_dh_video"
        } else if (isRxDhChat(conversationId)) {
            chatType = "chat_type_rx_dh"
        } else if (isDhPooChat(conversationId)) {
            chatType = "chat_type_dh_journal_poo_emergency"
        } else if (isDhPeeChat(conversationId)) {
            chatType = "chat_type_dh_journal_pee_emergency"
        }
        return chatType
    }

    /**
     * Sends the stored option, if any, with the extra metadata and value. A call with noop "true"
     * keeps the selection for a follow-up call; any other call replaces triageOptionSelected with
     * a new empty holder.
     */
    fun updateTriageOption(
        actionMetaData: Map<String, String?>? = null,
        selectedOption: String? = null
    ) {
        triageOptionSelected.value?.let { onTriageOptionSelected(it, actionMetaData, selectedOption) }
        if (actionMetaData?.containsKey("noop") == true && actionMetaData["noop"] == "true") {
            // Triage option not cleared
            return
        } else {
            triageOptionSelected = MutableLiveData(null)
        }
    }

    /**
     * Loading is set at once; success or error follow on the main thread, with a fallback message
     * when the error has none.
     */
    fun fetchModalOptions(type: String) {
        modalOptions.value = Outcome.loading(null)
        compositeDisposable.add(
            fetchModalOptionsUseCase.execute(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { options ->
                        modalOptions.value = Outcome.success(options)
                    },
                    { error ->
                        modalOptions.value = Outcome.error(
                            error.localizedMessage ?: "Error fetching options",
                            null
                        )
                    }
                )
        )
    }

    /**
     * Needs both a selected option and form picks. The option is sent first with noop, the form
     * message follows one second later from a Timer thread, and the form state is cleared while
     * the message is shown as a sent bubble.
     */
    fun sendFormSelections() {
        triageOptionSelected.value?.let { triageOption ->
            selectedModalOption.value?.let { options ->
                val message = triageOption.createMessageFromForm(options, openTextModalOption.value)
                onTriageOptionSelected(triageOption, hashMapOf("noop" to "true"))
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        Smooch.getConversation()?.sendMessage(message)
                    }
                }, 1000L)
                clearFormSelection()
                addMessageToConversation(message.text.toString(), true)
            }
        }
    }

    /**
     * plus builds a new list, and each pick puts it in a new holder; a null list stays null.
     */
    fun saveFormSelection(option: DomainModalOption) {
        selectedModalOption = MutableLiveData(selectedModalOption.value?.plus(option))
    }

    /**
     * A single choice replaces every earlier pick.
     */
    fun saveFormSingleSelection(option: DomainModalOption) {
        selectedModalOption = MutableLiveData(listOf(option))
    }

    /**
     * Removal matches by text, so every pick with that text is dropped.
     */
    fun removeFormSelection(option: DomainModalOption) {
        val newList = selectedModalOption.value?.filter { it.text != option.text }
        selectedModalOption = MutableLiveData(newList)
    }

    /**
     * Completion is signalled before the picks and open text are reset.
     */
    fun clearFormSelection() {
        formCompleted.value = true
        selectedModalOption = MutableLiveData(emptyList())
        openTextModalOption = MutableLiveData("")
    }

    fun updateOpenTextModalOption(text: String) {
        openTextModalOption.value = text
    }

    /**
     * Options with null or empty metadata leave selectedPetId unchanged; otherwise a non-empty pet
     * id from the option replaces it.
     */
    fun checkForPetId(option: TriageOption) {
        if((option.metadata == null) || (option.metadata!!.isEmpty())) {
            return
        }
        val petId = option.getPetId()
        if (isNotNullOrEmpty(petId)) {
            selectedPetId.value = petId
        }
    }

    /**
     * The trimmed query goes into medicationQueries; the pipeline built in init does the fetching.
     */
    fun fetchMedicationSuggestions(query: String) {
        medicationQueries.onNext(query.trim())
    }

    /**
     * Declared above the init block that subscribes to it; Kotlin runs initialisers in textual
     * order, so moving it below that block would leave it unset when subscribe runs.
     */
    private val medicationQueries = PublishSubject.create<String>()

    /**
     * Waits for a 250 ms pause, and switchMap drops an older request when a newer query arrives.
     * Success appends the default other-medication entry. Errors become an error Outcome holding
     * only that entry, so the stream keeps running. Example: typing "am" then "amo" within 250 ms
     * fetches only "amo".
     */
    init {
        compositeDisposable.add(
            medicationQueries
                .debounce(250, TimeUnit.MILLISECONDS)
                .switchMap { trimmedQuery ->
                    fetchMedicationSuggestionsUseCase
                        .execute(trimmedQuery)
                        .subscribeOn(Schedulers.io())
                        .map<Outcome<List<DomainMedicationSuggestion>>> { data ->
                            val medicationSuggestionsList =
                                data + DomainMedicationSuggestion.defaultOtherMedication()
                            Outcome.success(medicationSuggestionsList)
                        }
                        .onErrorReturn { error ->
                            Outcome.error(
                                error.message.toString(),
                                listOf(
                                    DomainMedicationSuggestion.defaultOtherMedication()
                                )
                            )
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    medicationSuggestions.value = result
                }
        )
    }

    /**
     * Disposes every subscription, including the medication query pipeline.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
