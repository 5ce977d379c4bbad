/*
 * Backs the consult summary screens. It loads one consult summary into an ordered list of items,
 * loads summary previews for a pet or for a chat conversation, and replays a past chat transcript
 * through Smooch. Each load first sets its LiveData to loading, runs on the io scheduler, and
 * posts success or error on the main thread. The transcript runs loadChatTranscript, then the JWT
 * token, the Smooch login, loadConversation and onMessageReceived for each message. Product,
 * article and pet-linked messages are appended only when their extra fetch completes, so they can
 * land after later plain messages. chatThreadId must hold the conversation id before
 * loadChatTranscript is called.
 */
package io.miralix.consultsummary.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.smooch.core.Message
import io.smooch.core.Smooch
import io.miralix.app.Fuzzy
import io.miralix.chat.data.ChatSharedPreferences
import io.miralix.chat.data.filterPadding
import io.miralix.chat.data.getArticleUrl
import io.miralix.chat.data.getBitlyUrl
import io.miralix.chat.data.getProductVariantUrl
import io.miralix.chat.data.isAgentEnded
import io.miralix.chat.data.isArticle
import io.miralix.chat.data.isFromCurrentUser
import io.miralix.chat.data.isProduct
import io.miralix.chat.data.isTriageAction
import io.miralix.chat.data.isWaitTimeMessage
import io.miralix.chat.data.toDomain
import io.miralix.chat.data.toDomainContentParams
import io.miralix.chat.data.toDomainMessage
import io.miralix.chat.data.toUrlString
import io.miralix.chat.domain.DomainContentParams
import io.miralix.chat.domain.GetJwtTokenUseCase
import io.miralix.chat.domain.URLUnshortener
import io.miralix.chat.domain.messages.ConversationStartedPadding
import io.miralix.chat.domain.messages.DomainMessage
import io.miralix.chat.domain.messages.MessagePadding
import io.miralix.chat.domain.messages.MessageType
import io.miralix.chat.ui.FetchProductVariantsUseCase
import io.miralix.common.SingleLiveEvent
import io.miralix.consultsummary.domain.ConsultItem
import io.miralix.consultsummary.domain.ConsultLatestItem
import io.miralix.consultsummary.domain.ConsultLatestLoading
import io.miralix.consultsummary.domain.ConsultNotes
import io.miralix.consultsummary.domain.ConsultProfile
import io.miralix.consultsummary.domain.ConsultRefresh
import io.miralix.consultsummary.domain.ConsultTranscript
import io.miralix.consultsummary.domain.ConsultVet
import io.miralix.core.Outcome
import io.miralix.home.ui.usecases.FetchAcademyArticleUseCase
import io.miralix.manager.SharedPrefManager
import io.miralix.medicalrecords.ui.FetchPetUseCase

import java.net.URL

class ConsultSummaryViewModel(
    private val fetchConsultSummaryUseCase: FetchConsultSummaryUseCase,
    private val fetchConsultSummariesListUseCase: FetchConsultSummariesListUseCase,
    private val getJwtTokenUseCase: GetJwtTokenUseCase,
    private val fetchProductVariantsUseCase: FetchProductVariantsUseCase,
    private val fetchAcademyArticleUseCase: FetchAcademyArticleUseCase,
    private val fetchPetUseCase: FetchPetUseCase,
    private val chatSharedPreferences: ChatSharedPreferences
) : ViewModel() {

    /**
     * Holds every subscription started in this class. onCleared clears it so that pending
     * callbacks stop writing to LiveData once the ViewModel is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    val petId = MutableLiveData<String>()
    val petBreed = MutableLiveData<String>()
    val petBirthday = MutableLiveData<String>()
    val petType = MutableLiveData<String>()
    val chatId = MutableLiveData<String>()
    val isFromChat = MutableLiveData<Boolean>(false)
    /**
     * Starts as null and is filled only by checkForPetName from a transcript message's pet_name
     * metadata.
     */
    val petName: MutableLiveData<String> = MutableLiveData(null)
    val selectedConsultSummaryId = MutableLiveData<String>()
    val consultItems = MutableLiveData<Outcome<List<ConsultItem>>>()
    val consultList = MutableLiveData<Outcome<List<ConsultLatestItem>>>()

    val chatThreads = MutableLiveData<Outcome<List<ConsultLatestItem>>>()
    /**
     * Starts in loading, so an observer sees loading even before loadChatTranscript runs.
     */
    val chatStatus = SingleLiveEvent<Outcome<String>>().apply { value = Outcome.loading() }
    /**
     * Must never be null, because addMessage and shouldShowAvatar read value with !!;
     * resetMessages sets it to an empty list rather than clearing it.
     */
    val messages = MutableLiveData<List<DomainMessage>>(emptyList())
    val chatThreadId = MutableLiveData("")

    /**
     * Holds the name and avatar URL of the last agent seen. It starts as null to null so
     * onMessageReceived can read first with !! before any agent appears.
     */
    val agentDetails = MutableLiveData<Pair<String?, String?>>(null to null)

    fun fetchConsultSummary(
        petId: String,
        soapId: String
    ) {
        consultItems.value = Outcome.loading()
        val singles = mutableListOf<Single<List<ConsultItem>>>()
        // Use case failures become an empty list. A failed fetch therefore ends as success with no
        // items, and the error branch below is reached only by failures inside the zip function.
        val singleUseCase = fetchConsultSummaryUseCase.execute(petId = petId, soapId = soapId)
        singles.add(singleUseCase.onErrorReturn { emptyList() })
        // Zips a one-element list, so objects[0] is always the use case result.
        compositeDisposable.add(
            Single.zip(
                singles,
                { objects ->
                    val consultSummary = objects[0] as List<ConsultItem>
                    // This local list shadows the consultItems property. It keeps at most one item
                    // of each kind, in the fixed order profile, notes or refresh, vet, transcript,
                    // and drops everything else. For example, [Vet, Notes, Profile, Refresh]
                    // becomes [Profile, Refresh, Vet].
                    val consultItems = ArrayList<ConsultItem>()
                    val isRefresh = consultSummary.any { it is ConsultRefresh }
                    val consultProfile = consultSummary.firstOrNull { it is ConsultProfile }
                    consultProfile?.let {
                        consultItems.add(it)
                    }
                    // A refresh item takes the place of the notes when present
                    val consultNotes =
                        if (isRefresh) consultSummary.firstOrNull { it is ConsultRefresh }
                        else consultSummary.firstOrNull { it is ConsultNotes }
                    consultNotes?.let {
                        consultItems.add(it)
                    }
                    val consultVet = consultSummary.firstOrNull { it is ConsultVet }
                    consultVet?.let {
                        consultItems.add(it)
                    }
                    val consultTranscript = consultSummary.firstOrNull { it is ConsultTranscript }
                    consultTranscript?.let {
                        consultItems.add(it)
                    }

                    // Returns a read-only copy as the zip result.
                    consultItems.toList()
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { consultSummaryItems ->
                        consultItems.value = Outcome.success(consultSummaryItems)
                    },
                    { throwable ->
                        consultItems.value = Outcome.error(
                            throwable.localizedMessage?.toString() ?: "FETCH CONSULT SUMMARY FAILED",
                        )
                    }
                )
        )
    }

    fun fetchConsultSummariesList(
        petId: String,
    ) {
        consultList.value = Outcome.loading()
        compositeDisposable.add(
            fetchConsultSummariesListUseCase.fetchConsultSummaries(petId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { consultSummaries ->
                        consultList.value =
                            Outcome.success(consultSummaries.map { it.toDomainPreview() })
                    },
                    { throwable ->
                        consultList.value = Outcome.error(
                            throwable.localizedMessage?.toString() ?: "FETCH CONSULT SUMMARY FAILED",
                        )
                    }
                )
        )
    }

    fun fetchChatThreadsConsultSummaries(
        conversationId: String
    ) {
        // Unlike the pet list, failures here always report a fixed message instead of the
        // throwable's message.
        chatThreads.value = Outcome.loading()
        compositeDisposable.add(
            fetchConsultSummariesListUseCase.fetchChatThreadsConsultSummaries(conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { consultSummaries ->
                        chatThreads.value =
                            Outcome.success(consultSummaries.map { it.toDomainPreview() })

                        // The stored chat-threads conversation id is cleared on success and on
                        // error alike, so each stored id is used by one fetch only.
                        chatSharedPreferences.clearChatThreadsConversationId(
                            Fuzzy.instance.applicationContext
                        )
                    },
                    { throwable ->
                        chatThreads.value = Outcome.error("Something went wrong")

                        chatSharedPreferences.clearChatThreadsConversationId(
                            Fuzzy.instance.applicationContext
                        )
                    }
                )
        )
    }

    /**
     * Gives four placeholder rows to show while a list is loading.
     */
    fun getConsultLatestLoadingList() = listOf(
        ConsultLatestLoading(),
        ConsultLatestLoading(),
        ConsultLatestLoading(),
        ConsultLatestLoading()
    )

    /**
     * Adds the start marker that comes before the first transcript message.
     */
    private fun addConversationStartedPadding() {
        addMessage(ConversationStartedPadding())
    }

    fun loadChatTranscript() {
        // Resets the status, because chatStatus is a single event and may already have delivered
        // an earlier result.
        chatStatus.value = Outcome.loading()

        compositeDisposable.add(
            getJwtTokenUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The emitted token is not used here. loginToSmooch reads userID and jwtToken
                    // from SharedPrefManager instead.
                    loginToSmooch()
                }, {
                    chatStatus.value = Outcome.error("Error getting jwt token for chat transcript")
                })
        )
    }

    private fun loginToSmooch() {
        Smooch.login(SharedPrefManager.getDefault().userID, SharedPrefManager.getDefault().jwtToken) {
            // Login counts as success when the response is null, when its error is null, or when
            // its error is empty. Only a non-empty error string takes the failure branch.
            if (it?.error == null || it?.error?.isEmpty() == true) {
                // chatThreadId starts as an empty string and is passed as it is. It must not be
                // set to null, or the !! throws.
                loadPreviousConversation(chatThreadId.value!!)
            } else {
                chatStatus.value = Outcome.error("Error logging into smooch for chat transcript")
                // Throwing and catching gives Crashlytics an exception with a stack trace that
                // carries the response text, recorded together with the session UUID under the
                // userId key.
                try {
                    throw RuntimeException("Smooch login: $it")
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().setCustomKey("userId", SharedPrefManager.getDefault().sessionUUID)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    private fun loadPreviousConversation(chatId: String) {
        Smooch.loadConversation(chatId) {
            // If there is no error but data or its message list is null, nothing runs and
            // chatStatus stays in loading.
            if (it.error != null) {
                chatStatus.value = Outcome.error("Error Loading chat transcript")
            } else {
                it.data?.messages?.let { messageList ->
                    chatStatus.value = Outcome.success("")
                    addConversationStartedPadding()
                    messageList.forEach { message ->
                        if (!message.isTriageAction()) {
                            onMessageReceived(message, messageList)
                        }
                    }
                }
            }
        }
    }

    private fun onMessageReceived(message: Message, messages: List<Message>? = null) {

        // Updates agentDetails only for messages that neither end the agent session nor come from
        // the current user, and only when the sender name differs from the stored one. For
        // example, a stored (Ann, a) and a new message from Bo with avatar b give (Bo, b).
        if (!message.isAgentEnded() && !message.isFromCurrentUser) {
            if (message.name != agentDetails.value!!.first) {
                agentDetails.value = message.name to message.avatarUrl
            }
        }

        when {
            // The branches are checked in order, so a message that is both a product and an
            // article is handled as a product. Only the wait-time branch and the fallback branch
            // read the pet name.
            message.isProduct() -> {
                handleProductCall(message)
            }
            message.isArticle() -> {
                handleArticleCall(message)
            }
            message.isWaitTimeMessage() -> {
                val petId = message.metadata["pet_id"]
                // A pet id defers the message until the pet fetch completes. Without one, the
                // message is added right away.
                if (petId != null) {
                    handlePetCall(petId as String, message, messages)
                } else {
                    checkForPetName(message)
                    addMessage(message.toDomain(shouldShowAvatar(), messages))
                }
            }
            else -> {
                checkForPetName(message)
                addMessage(message.toDomain(shouldShowAvatar(), messages))
            }
        }
    }

    private fun handlePetCall(
        petId: String,
        message: Message,
        messages: List<Message>? = null
    ) {
        // Exactly one message is added either way. It carries the pet's profile picture on success
        // and goes without it on failure.
        compositeDisposable.add(
            fetchPetUseCase.execute(uuid = petId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pet ->
                    addMessage(
                        message.toDomain(
                            shouldShowAvatar(),
                            messages,
                            pet.profile_picture_url
                        )
                    )
                }, {
                    addMessage(message.toDomain(shouldShowAvatar(), messages))
                })
        )
    }

    private fun handleProductCall(message: Message) {
        // A bitly link in the text is expanded first. Otherwise the text itself is searched for a
        // product variant URL.
        if (getBitlyUrl(message.text).isNotEmpty()) getUnshortenerUrl(
            getBitlyUrl(
                message.text
            ), message
        )
        else getProduct(message.text, message)
    }

    private fun handleArticleCall(message: Message) {
        val url = getArticleUrl(message.text)
        if (url.isEmpty()) {
            addMessage(message.toDomain())
        } else {
            getArticleFromUrl(url, message)
        }
    }

    private fun getUnshortenerUrl(
        bitlyUrl: String,
        message: Message
    ) {
        compositeDisposable.add(
            Observable.fromCallable {
                val urlUnshortener = URLUnshortener()
                val url = URL(bitlyUrl)
                urlUnshortener.expand(url)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getProduct(it.toUrlString(), message)
                }, {
                    addMessage(message.toDomain(shouldShowAvatar()))
                })
        )
    }

    private fun getProduct(
        url: String,
        message: Message
    ) {
        val productVariantUrl = getProductVariantUrl(url)
        if (productVariantUrl.isEmpty()) addMessage(message.toDomain())
        else getProductVariants(productVariantUrl.toDomainContentParams(), message)
    }

    private fun getProductVariants(
        contentParams: DomainContentParams,
        message: Message
    ) {
        compositeDisposable.add(
            fetchProductVariantsUseCase.execute(contentParams.productTitle!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ productVariantList ->
                    addMessage(message.toDomain(shouldShowAvatar()))
                    // On success two entries are added: the original message, then the variant
                    // card, which uses the sender's avatar URL. On failure only the original is
                    // added.
                    addMessage(
                        productVariantList.toDomainMessage(
                            contentParams,
                            shouldShowAvatar(),
                            message.avatarUrl
                        )
                    )
                }, {
                    addMessage(message.toDomain(shouldShowAvatar()))
                })
        )
    }

    private fun getArticleFromUrl(
        articleUrl: String,
        message: Message
    ) {
        compositeDisposable.add(
            fetchAcademyArticleUseCase.fetchArticleByUrl(articleUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ domainChatArticle ->
                    addMessage(message.toDomain(shouldShowAvatar()))
                    addMessage(domainChatArticle)
                }, {
                    addMessage(message.toDomain(shouldShowAvatar()))
                })
        )
    }

    private fun checkForPetName(message: Message) {
        if (message.metadata != null && message.metadata.keys.contains("pet_name")) {
            // The value is stored through toString, so a non-string value in metadata is kept as
            // its text form.
            petName.value = message.metadata.get("pet_name").toString()
        }
    }

    private fun shouldShowAvatar(): Boolean {
        // Negates isFromCurrentUser over the current messages with padding filtered out. It is
        // read at the moment each message is converted, so with deferred fetches it reflects the
        // list as it stands when the fetch completes.
        return !messages.value!!.filterPadding().isFromCurrentUser()
    }

    private fun addMessage(domainMessage: DomainMessage) {
        // Drops every entry of type PADDING, then appends the new message and one MessagePadding.
        // The list therefore always ends with exactly one such padding after any add.
        val currentMessages = messages
            .value!!
            .toMutableList()
            .filter { it.type != MessageType.PADDING }
        messages.value =
            currentMessages.plus(domainMessage).plus(MessagePadding())
    }

    fun resetMessages() {
        // Uses an empty list rather than null to keep the non-null rule that addMessage relies on.
        messages.value = emptyList()
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes the pending subscriptions so that no callback updates LiveData after the
        // ViewModel is cleared.
        compositeDisposable.clear()
    }
}
