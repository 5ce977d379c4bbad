/*
 * Drives the rating sheet shown after a chat. It decides when the sheet appears, loads the latest
 * rateable chat and the list of reasons, collects the score, reason and comments from the view,
 * and submits them as one request. The conversation being rated is kept in ChatSharedPreferences
 * rather than in a field. It is stored when a chat qualifies, read back when the request is built,
 * and cleared once submission ends either way. Each Rx call runs on the io scheduler, posts to
 * LiveData on the main thread, and is held in one CompositeDisposable that onCleared disposes.
 */
package io.miralix.rating.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.app.Fuzzy
import io.miralix.chat.data.ChatSharedPreferences
import io.miralix.chat.data.hasChatHandoff
import io.miralix.chat.domain.messages.DomainMessage
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.rating.data.NetworkRateChat
import io.miralix.rating.domain.RateChatUseCase
import io.miralix.rating.domain.model.DomainRateableChat
import io.miralix.rating.domain.model.DomainReason

const val NEGATIVE_SCORE_VALUE = "bad"
const val POSITIVE_SCORE_VALUE = "good"
const val OTHER_REASON_CODE = 100
const val NO_SCORE_VALUE = "offered"

class RateChatViewModel(private val chatSharedPreferences: ChatSharedPreferences, private val rateChatUseCase: RateChatUseCase) :
    ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val mutableChatRateResponse = SingleLiveEvent<Outcome<Any>>()
    val chatRateResponse: SingleLiveEvent<Outcome<Any>> = mutableChatRateResponse

    private val mutableRateableChat = MutableLiveData<DomainRateableChat>()
    val rateableChat: LiveData<DomainRateableChat> = mutableRateableChat

    private val mutableListReasons = MutableLiveData<List<DomainReason>>()
    val listReasons: LiveData<List<DomainReason>> = mutableListReasons

    private val reasonSelected = MutableLiveData<DomainReason>()
    val scoreSelected = MutableLiveData<String>()

    private val negativeComments = MutableLiveData<String>()
    private val positiveComments = MutableLiveData<String>()
    val showRating = MutableLiveData<Boolean>(false)
    val skipRating = SingleLiveEvent<Boolean>().apply { value = false }
    var isWelcomeBackRate = false
    var welcomeBackText = ""

    /**
     * Needs a conversation id already stored by shouldShowRating or getLatestRateableChat, because
     * both the call and the request body read it from preferences.
     */
    fun submitRate() = compositeDisposable.add(
        rateChatUseCase.createRateChat(getChatRateConversationId(), getRateChatRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success and failure both clear the stored id and the rateable chat, so a
                // finished submission, accepted or failed, is not offered again.
                mutableChatRateResponse.value = Outcome.success(it)
                resetChatRateConversationId()
                mutableRateableChat.value = null
            }, {
                mutableRateableChat.value = null
                resetChatRateConversationId()
                // A throwable with no message gives the text "null" here, because toString is
                // called on the nullable message.
                mutableChatRateResponse.value = Outcome.error(it.message.toString(), it)
            })
    )

    fun getLatestRateableChat() {
        compositeDisposable.add(
            rateChatUseCase.getLatestRateableChat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mutableRateableChat.value = it
                    it.conversationId?.let { conversationId ->
                        storeRatingConversationId(conversationId)
                    }
                }, {
                    // Publishes an empty chat instead of leaving the value unset, so observers
                    // still receive a result on failure.
                    mutableRateableChat.value = DomainRateableChat(null, null)
                })
        )
    }

    private fun resetChatRateConversationId() {
        chatSharedPreferences.resetChatRateConversationId(Fuzzy.instance.applicationContext)
    }

    private fun getChatRateConversationId() =
        chatSharedPreferences.getChatRateConversationId(Fuzzy.instance.applicationContext)

    fun getSatisfactionReasons() = compositeDisposable.add(
        rateChatUseCase.getSatisfactionReasons()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the reasons under bad are published; any other list in the same response is
                // not used.
                mutableListReasons.value = it.bad
            },
                {
                    mutableListReasons.value = emptyList()
                })
    )

    private fun getRateChatRequest(): NetworkRateChat {
        // For example, score "good" sends positiveComments, while "bad" or an unset score sends
        // negativeComments. Reason and reason_code stay null until setReasonSelected has run.
        return NetworkRateChat(
            getChatRateConversationId(),
            score = scoreSelected.value,
            reason = reasonSelected.value?.value,
            reason_code = reasonSelected.value?.reasonCode,
            comment = if (scoreSelected.value == POSITIVE_SCORE_VALUE) positiveComments.value else negativeComments.value
        )
    }

    fun setReasonSelected(reasonCode: Int, value: String) {
        reasonSelected.value = DomainReason(reasonCode, value)
    }

    fun setScore(score: String) {
        scoreSelected.value = score
    }

    fun setNegativeComments(comments: String) {
        negativeComments.value = comments
    }

    fun setPositiveComments(comments: String) {
        positiveComments.value = comments
    }

    fun shouldShowRating(messages: List<DomainMessage>?, conversationId: String) {
        // An empty conversationId leaves showRating and the stored id unchanged.
        if (conversationId.isNotEmpty()) {
            // The sheet after a chat shows the after-chat title, not a welcome-back one shown earlier.
            isWelcomeBackRate = false
            // A null message list makes showRating null rather than false, so the check below
            // fails and no id is stored.
            showRating.value = messages?.hasChatHandoff()
            if (showRating.value == true) {
                storeRatingConversationId(conversationId)
            }
        }
    }

    private fun storeRatingConversationId(conversationId: String) {
        chatSharedPreferences.storeChatRateConversationId(
            Fuzzy.instance.applicationContext,
            conversationId
        )
    }

    fun resetShowRating() {
        showRating.value = false
    }

    fun showChatRating(isWelcomeBackRate: Boolean = false, welcomeBackText: String = "") {
        // These fields are set before showRating so that an observer reacting to it reads the new
        // welcome-back values.
        this.isWelcomeBackRate = isWelcomeBackRate
        this.welcomeBackText = welcomeBackText
        showRating.value = true
    }

    fun getChatThreadsConversationId() =
        chatSharedPreferences.getChatThreadsConversationId(Fuzzy.instance.applicationContext)

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
