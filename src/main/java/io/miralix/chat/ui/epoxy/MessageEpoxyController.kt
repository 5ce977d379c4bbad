/*
 * Turns a list of chat domain messages into Epoxy list models, one model per message whose type is
 * handled, in list order. Epoxy calls buildModels with each list passed to the controller and
 * diffs the result against the previous models. Each branch casts the message to the class its
 * type implies, gives it a model id from its list index, and passes on the matching click listener
 * from the constructor, so every model reuses the same listener instances.
 */
package io.miralix.chat.ui.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import io.miralix.chat.domain.messages.ChatProducts
import io.miralix.chat.domain.messages.DomainChatArticle
import io.miralix.chat.domain.messages.DomainMessage
import io.miralix.chat.domain.messages.DomainVideoChatReceived
import io.miralix.chat.domain.messages.DomainVideoConsultExpired
import io.miralix.chat.domain.messages.DomainVideoHandoff
import io.miralix.chat.domain.messages.EmergencyMessage
import io.miralix.chat.domain.messages.HandoffMessage
import io.miralix.chat.domain.messages.ImageReceived
import io.miralix.chat.domain.messages.ImageSent
import io.miralix.chat.domain.messages.MessageSent
import io.miralix.chat.domain.messages.MessageType
import io.miralix.chat.domain.messages.ReceivedMessage
import io.miralix.chat.domain.messages.TextChatHandoffMessage
import io.miralix.chat.domain.messages.TriageQuestion
import io.miralix.chat.domain.messages.VideoSent
import io.miralix.chat.ui.MessagesAdapter

/**
 * The constructor only holds the listeners. Each one is handed to its own model type, so a new
 * clickable message type needs a new parameter here and a builder call in its branch.
 */
class MessageEpoxyController(
    private val triageOptionClickListener: MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener,
    private val onArticleClickListener: MessagesAdapter.ArticleReceivedMessageViewHolder.OnArticleClickListener,
    private val onProductClickListener: MessagesAdapter.ProductReceivedMessageViewHolder.OnProductClickListener,
    private val onRejoinVideoClickListener: MessagesAdapter.VideoChatExpiredMessageViewHolder.OnRejoinVideoClickListener,
    private val onStartVideoClickListener: MessagesAdapter.VideoChatReceivedMessageViewHolder.OnStartVideoClickListener,
    private val onSwitchChatClickListener: MessagesAdapter.VideoHandoffViewHolder.OnSwitchChatClickListener,
    private val onProductLinkListener: ReceivedMessageEpoxyModel.OnProductLinkListener,
    private val onEmergencyLinkClickListener: EmergencyMessageEpoxyModel.OnEmergencyLinkClickListener
) :
    TypedEpoxyController<List<DomainMessage>>() {
    /**
     * Epoxy shows the models in the order they are added here, so message order sets row order.
     * Any model added outside this call is not part of the list.
     */
    override fun buildModels(data: List<DomainMessage>) {
        // The id is the index in the full list, not a stable message key. Unhandled types add no
        // model, so ids can skip numbers: for three messages where the middle type is unhandled,
        // the ids are 0 and 2. Inserting a message shifts the ids of all later messages, so Epoxy
        // treats those rows as changed rather than moved.
        data.forEachIndexed { i, message ->
            when (message.type) {
                // The casts rely on each message's type field matching its runtime class. A
                // TRIAGE_QUESTION that is not a TriageQuestion throws ClassCastException and stops
                // the whole build.
                MessageType.TRIAGE_QUESTION -> {
                    TriageEpoxyModel_()
                        .id(i)
                        .triageQuestion(message as TriageQuestion)
                        .triageOptionClickListener(triageOptionClickListener)
                        .addTo(this)
                }

                // The typing indicator takes only an id and no message data.
                MessageType.TYPING_START -> {
                    TypingEpoxyModel_()
                        .id(i)
                        .addTo(this)
                }

                // WAIT_TIME messages are drawn with the text chat handoff model, so the message
                // must be a TextChatHandoffMessage. The nullable cast still throws for any other
                // non-null class.
                MessageType.WAIT_TIME -> {
                    TextChatHandoffEpoxyModel_()
                        .id(i)
                        .textChatHandoffMessage(message as TextChatHandoffMessage?)
                        .addTo(this)
                }

                MessageType.IMAGE_RECEIVED -> {
                    ReceivedImageEpoxyModel_()
                        .id(i)
                        .imageReceived(message as ImageReceived)
                        .addTo(this)
                }

                MessageType.IMAGE_SENT -> {
                    SentImageEpoxyModel_()
                        .id(i)
                        .sentImage(message as ImageSent)
                        .addTo(this)
                }

                MessageType.MESSAGE_SENT -> {
                    SentMessageEpoxyModel_()
                        .id(i)
                        .sentMessage(message as MessageSent)
                        .addTo(this)
                }

                // Only received text messages get the product link listener. Product cards use a
                // separate listener in the PRODUCT branch.
                MessageType.MESSAGE_RECEIVED -> {
                    ReceivedMessageEpoxyModel_()
                        .id(i)
                        .receivedMessage(message as ReceivedMessage)
                        .onProductLinkListener(onProductLinkListener)
                        .addTo(this)
                }

                MessageType.ARTICLE -> {
                    ChatArticleEpoxyModel_()
                        .id(i)
                        .domainChatArticle(message as DomainChatArticle)
                        .onArticleClickListener(onArticleClickListener)
                        .addTo(this)
                }

                // PRODUCT messages are cast to ChatProducts and bound with the product click
                // listener, separate from the link listener used for received text.
                MessageType.PRODUCT -> {
                    ChatProductEpoxyModel_()
                        .id(i)
                        .chatProduct(message as ChatProducts?)
                        .onProductClickListener(onProductClickListener)
                        .addTo(this)
                }

                // START_PADDING adds a spacer row with no data; its index still counts toward
                // later ids.
                MessageType.START_PADDING -> {
                    ChatPaddingEpoxyModel_()
                        .id(i)
                        .addTo(this)
                }

                MessageType.VIDEO_SENT -> {
                    SentVideoEpoxyModel_()
                        .id(i)
                        .videoSent(message as VideoSent)
                        .addTo(this)
                }

                // The uploading placeholder carries no video data. Only VIDEO_SENT messages bind a
                // VideoSent.
                MessageType.VIDEO_SENT_UPLOADING -> {
                    VideoUploadingEpoxyModel_()
                        .id(i)
                        .addTo(this)
                }

                MessageType.HANDOFF -> {
                    ChatHandoffEpoxyModel_()
                        .id(i)
                        .handoffMessage(message as HandoffMessage?)
                        .addTo(this)
                }

                // The video handoff row binds the switch-chat listener, while SWITCH_TO_TEXT_CHAT
                // below adds a row with no data or listener.
                MessageType.VIDEO_HANDOFF -> {
                    VideoHandoffEpoxyModel_()
                        .id(i)
                        .domainVideoHandoff(message as DomainVideoHandoff)
                        .onSwitchChatClickListener(onSwitchChatClickListener)
                        .addTo(this)
                }

                MessageType.SWITCH_TO_TEXT_CHAT -> {
                    SwitchToChatEpoxyModel_()
                        .id(i)
                        .addTo(this)
                }

                MessageType.VIDEO_CHAT -> {
                    StartVideoConsultEpoxyModel_()
                        .id(i)
                        .domainVideoChatReceived(message as DomainVideoChatReceived)
                        .onStartVideoClickListener(onStartVideoClickListener)
                        .addTo(this)
                }

                // Expired consults get the rejoin listener, while VIDEO_CHAT above gets the start
                // listener. Each listener goes to only one model type.
                MessageType.VIDEO_EXPIRED -> {
                    ExpiredVideoConsultEpoxyModel_()
                        .id(i)
                        .domainVideoConsultExpired(message as DomainVideoConsultExpired)
                        .onRejoinVideoClickListener(onRejoinVideoClickListener)
                        .addTo(this)
                }

                // Emergency messages use a nullable cast like WAIT_TIME, HANDOFF and PRODUCT. Any
                // type not listed in this when is skipped silently, with no row and no error.
                MessageType.EMERGENCY_MESSAGE -> {
                    EmergencyMessageEpoxyModel_()
                        .id(i)
                        .emergencyMessage(message as EmergencyMessage?)
                        .onEmergencyLinkClickListener(onEmergencyLinkClickListener)
                        .addTo(this)
                }

                else -> {}
            }
        }
    }
}
