/*
 * Displays the chat transcript as a RecyclerView with a separate row layout for each kind of
 * message. getItemViewType turns each message's MessageType into a view-type number,
 * onCreateViewHolder inflates the holder for that number, and onBindViewHolder switches on the
 * same MessageType to cast both holder and message before calling that holder's bind with the
 * matching constructor listener. These three mappings must stay in step, because a type that gets
 * one holder but is cast to another in onBindViewHolder fails with ClassCastException. Assigning
 * messages rebinds the whole list.
 */
package io.miralix.chat.ui

import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.imageview.ShapeableImageView
import io.miralix.R
import io.miralix.chat.data.formatPrice
import io.miralix.chat.data.getVariantMainImage
import io.miralix.chat.data.videoConsultExpiration
import io.miralix.chat.data.videoConsultExpirationOverAMinute
import io.miralix.chat.data.videoExpirationInSeconds
import io.miralix.chat.data.videoExpirationInString
import io.miralix.chat.domain.DomainContentParams
import io.miralix.chat.domain.DomainProductVariant
import io.miralix.chat.domain.messages.ChatProducts
import io.miralix.chat.domain.messages.DomainChatArticle
import io.miralix.chat.domain.messages.DomainMessage
import io.miralix.chat.domain.messages.DomainVideoChatReceived
import io.miralix.chat.domain.messages.DomainVideoConsultExpired
import io.miralix.chat.domain.messages.DomainVideoHandoff
import io.miralix.chat.domain.messages.HandoffMessage
import io.miralix.chat.domain.messages.ImageReceived
import io.miralix.chat.domain.messages.ImageSent
import io.miralix.chat.domain.messages.MessageSent
import io.miralix.chat.domain.messages.MessageType
import io.miralix.chat.domain.messages.ReceivedMessage
import io.miralix.chat.domain.messages.TextChatHandoffMessage
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.chat.domain.messages.TriageQuestion
import io.miralix.chat.domain.messages.VideoSent
import io.miralix.common.displayGlideImage
import io.miralix.common.getImageLoadingPlaceholder
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.textColor
import io.miralix.common.toDp
import io.miralix.common.visible
import io.miralix.utils.DateUtils

/**
 * The when branches in this adapter use the literal numbers rather than these names, so a name and
 * its number must be kept equal by hand.
 */
const val VIEW_CHAT_TYPING = 1

const val VIEW_CHAT_TRIAGE = 2

const val VIEW_WAIT_TIME_MESSAGE = 3

const val VIEW_MESSAGE_RECEIVED = 4

const val VIEW_PADDING = 5

const val VIEW_MESSAGE_SENT = 6

const val VIEW_CONVERSATION_ADDED_PADDING = 7

const val VIEW_IMAGE_SENT = 8

const val VIEW_IMAGE_RECEIVED = 9

const val VIEW_PRODUCT_RECEIVED = 10

const val VIEW_HANDOFF = 11

const val VIEW_ARTICLE_RECEIVED = 12

const val VIEW_VIDEO_SENT = 13

const val VIEW_VIDEO_SENT_UPLOADING = 14

const val VIEW_VIDEO_CHAT_RECEIVED = 15

const val VIEW_VIDEO_CHAT_EXPIRED = 16

const val VIEW_VIDEO_HANDOFF = 17

const val VIEW_SWITCH_TO_TEXT_CHAT = 18

const val ONE_SECOND_INTERVAL = 1000L

class MessagesAdapter constructor(
        private val triageOptionClickListener: TriageQuestionViewHolder.TriageOptionClickListener,
        private val onProductClickListener: ProductReceivedMessageViewHolder.OnProductClickListener,
        private val onArticleClickListener: ArticleReceivedMessageViewHolder.OnArticleClickListener,
        private val onStartVideoClickListener: VideoChatReceivedMessageViewHolder.OnStartVideoClickListener,
        private val onRejoinVideoClickListener: VideoChatExpiredMessageViewHolder.OnRejoinVideoClickListener,
        private val onSwitchChatClickListener: VideoHandoffViewHolder.OnSwitchChatClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter calls notifyDataSetChanged, so each assignment rebinds every row with no diffing;
     * callers replace the whole list to show a change.
     */
    var messages: List<DomainMessage> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // View type ids are the ones returned by getItemViewType
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // Each branch inflates its layout with attachToRoot false, as RecyclerView requires,
        // because the RecyclerView attaches the row itself.
        1 -> TypingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_chat_typing, parent, false))
        2 -> TriageQuestionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_triage_container, parent, false))
        4 -> ReceivedMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_received_message, parent, false))
        6 -> SentMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_sent_message, parent, false))
        7 -> ConversationStartedPaddingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_message_started_padding, parent, false))
        3 -> WaitTimeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_wait_time_message, parent, false))
        10 -> ProductReceivedMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_product_received, parent, false))
        // A handoff reuses the received-message layout; its holder only sets the text and hides
        // the avatar.
        11 -> HandoffMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_received_message, parent, false))
        8 -> ImageSentMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_image_sent_message, parent, false))
        9 -> ImageReceivedMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_image_received_message, parent, false))
        12 -> ArticleReceivedMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_article_received, parent, false)
        )
        15 -> VideoChatReceivedMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_chat_received, parent, false)
        )
        16 -> VideoChatExpiredMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_expired, parent, false)
        )
        17 -> VideoHandoffViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_handoff, parent, false)
        )
        13 -> VideoSentMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_sent_message, parent, false)
        )
        14 -> VideoSentUploadingMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_sent_uploading_message, parent, false)
        )
        // Any number not listed here falls to the else branch and gets the padding holder. That
        // includes 5, which getItemViewType returns for PADDING.
        18 -> SwitchToTextChatMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_switch_to_text_chat, parent, false)
        )
        else -> MessagePaddingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_message_padding, parent, false))
    }

    /**
     * Types whose holders have nothing to fill, such as TYPING_START, PADDING, START_PADDING and
     * VIDEO_SENT_UPLOADING, fall to the empty else. getItemViewType gives view type 4 to every
     * unlisted type, but only MESSAGE_RECEIVED is bound here, so other unlisted types show the
     * received layout with whatever it last held.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position indexes the current messages list directly, so it must come from the list that
        // was last assigned.
        val message = messages[position]
        when (message.type) {
            MessageType.TRIAGE_QUESTION -> (holder as TriageQuestionViewHolder)
                    .bind(message as TriageQuestion, triageOptionClickListener)
            MessageType.MESSAGE_RECEIVED -> (holder as ReceivedMessageViewHolder)
                    .bind(message as ReceivedMessage)
            MessageType.MESSAGE_SENT -> (holder as SentMessageViewHolder)
                    .bind(message as MessageSent)
            MessageType.WAIT_TIME -> (holder as WaitTimeViewHolder)
                    .bind(message as TextChatHandoffMessage)
            MessageType.IMAGE_SENT -> (holder as ImageSentMessageViewHolder)
                    .bind(message as ImageSent)
            MessageType.IMAGE_RECEIVED -> (holder as ImageReceivedMessageViewHolder)
                    .bind(message as ImageReceived)
            MessageType.HANDOFF -> (holder as HandoffMessageViewHolder)
                    .bind(message as HandoffMessage)
            MessageType.VIDEO_SENT -> (holder as VideoSentMessageViewHolder)
                    .bind(message as VideoSent)
            MessageType.PRODUCT -> (holder as ProductReceivedMessageViewHolder)
                    .bind(message as ChatProducts, onProductClickListener)
            MessageType.ARTICLE -> (holder as ArticleReceivedMessageViewHolder)
                    .bind(message as DomainChatArticle, onArticleClickListener)
            MessageType.VIDEO_CHAT -> (holder as VideoChatReceivedMessageViewHolder)
                    .bind(message as DomainVideoChatReceived, onStartVideoClickListener)
            MessageType.VIDEO_EXPIRED -> (holder as VideoChatExpiredMessageViewHolder)
                    .bind(message as DomainVideoConsultExpired, onRejoinVideoClickListener)
            MessageType.VIDEO_HANDOFF -> (holder as VideoHandoffViewHolder)
                    .bind(message as DomainVideoHandoff, onSwitchChatClickListener)
            // Only the holder type is checked here; SwitchToTextChatMessageViewHolder has no bind,
            // so nothing from the message is shown.
            MessageType.SWITCH_TO_TEXT_CHAT -> (holder as SwitchToTextChatMessageViewHolder)
            else -> {
            }
        }
    }

    override fun getItemCount(): Int = messages.size

    /**
     * Any type not listed, including MESSAGE_RECEIVED, lands on 4, the received-message row.
     */
    override fun getItemViewType(position: Int): Int = when (messages[position].type) {
        MessageType.PADDING -> 5
        MessageType.TYPING_START -> 1
        MessageType.START_PADDING -> 7
        MessageType.WAIT_TIME -> 3
        MessageType.TRIAGE_QUESTION -> 2
        MessageType.MESSAGE_SENT -> 6
        MessageType.IMAGE_SENT -> 8
        MessageType.IMAGE_RECEIVED -> 9
        MessageType.HANDOFF -> 11
        MessageType.VIDEO_SENT -> 13
        MessageType.VIDEO_SENT_UPLOADING -> 14
        MessageType.PRODUCT -> 10
        MessageType.ARTICLE -> 12
        MessageType.VIDEO_CHAT -> 15
        MessageType.VIDEO_EXPIRED -> 16
        MessageType.VIDEO_HANDOFF -> 17
        MessageType.SWITCH_TO_TEXT_CHAT -> 18
        else -> 4
    }

    class TypingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each holder owns one TriageOptionAdapter and FlexboxLayoutManager, set up once in init and
     * reused for every question it is bound to.
     */
    class TriageQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val triageOptionAdapter = TriageOptionAdapter()
        private val textTitle: TextView = itemView.findViewById(R.id.textTriageOption)
        private val rvTriageOptions: RecyclerView = itemView.findViewById(R.id.rvTriageOptions)

        init {
            // ROW with FLEX_END lays the option chips out left to right, wrapping onto new lines,
            // and pushes each line to the end edge.
            val layoutManager = FlexboxLayoutManager(itemView.context)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.justifyContent = JustifyContent.FLEX_END
            rvTriageOptions.layoutManager = layoutManager
            rvTriageOptions.adapter = triageOptionAdapter
        }

        fun bind(triageQuestion: TriageQuestion, triageOptionClickListener: TriageOptionClickListener) {
            // The listener is set before the options, because setting options triggers a rebind,
            // and the nested adapter reads its lateinit listener whenever it binds a chip.
            triageOptionAdapter.triageOptionClickListener = triageOptionClickListener
            textTitle.text = triageQuestion.title
            triageOptionAdapter.options = triageQuestion.options
        }

        interface TriageOptionClickListener {
            fun onTriageOptionClicked(selectedOption: TriageOption)

            fun onTriageMultiSelectClicked(selectedOption: TriageOption)

            fun onTriageOptionWithActionClicked(selectedOption: TriageOption)
        }
    }

    /**
     * Shows the end of triage and the expected wait before a text handoff, with the agent's avatar
     * when a profile URL is given.
     */
    class WaitTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textWaitTimeMessage: TextView = itemView.findViewById(R.id.textWaitTimeMessage)
        private val avatar: ShapeableImageView = itemView.findViewById(R.id.avatar)
        private val textWaitTime: TextView = itemView.findViewById(R.id.textWaitTime)
        private val textTriageEndMessage: TextView = itemView.findViewById(R.id.textTriageEndMessage)
        private val divider: View = itemView.findViewById(R.id.divider)

        fun bind(message: TextChatHandoffMessage) {
            textWaitTimeMessage.text = message.waitTimeMessage
            textWaitTime.text = message.waitTime
            textTriageEndMessage.text = message.title
            // A null isRxChat counts as false here, so the divider is shown.
            if (message.isRxChat == true) {
                divider.gone()
            } else {
                divider.visible()
            }
            // With no profile URL, nothing is loaded and the avatar goes back to the layout's
            // default assistant image.
            message.profileUrl?.let { imageUrl ->
                val requestOptions = RequestOptions()
                        .centerInside()
                        .transform(CenterCrop(), GranularRoundedCorners(40.toDp().toFloat(), 40.toDp().toFloat(), 40.toDp().toFloat(), 40.toDp().toFloat()))
                // CenterCrop runs before GranularRoundedCorners, so the 40dp radius on all four
                // corners is cut from the cropped square and the avatar comes out round-cornered.
                Glide.with(avatar.context).load(imageUrl)
                        .centerCrop()
                        .placeholder(getImageLoadingPlaceholder(avatar.context))
                        .apply(requestOptions)
                        .into(avatar)
            } ?: run {
                // clear cancels any load still running from an earlier bind of this recycled view,
                // so it cannot finish later and cover the default image.
                Glide.with(avatar.context).clear(avatar)
                avatar.setImageResource(R.drawable.virtual_assistant)
            }
        }
    }

    class MessagePaddingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ConversationStartedPaddingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The avatar is made invisible rather than gone, so it keeps its space and bubbles without an
     * avatar stay in line with those that have one.
     */
    class ReceivedMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textTitle: TextView = itemView.findViewById(R.id.textTitle)
        private val imageAvatar: ImageView = itemView.findViewById(R.id.imageAvatar)
        private val cvAvatarContainer: CardView = itemView.findViewById(R.id.cvAvatarContainer)

        fun bind(message: ReceivedMessage) {
            textTitle.text = message.title
            // showAvatar comes with the message, so only the messages that carry it show the agent
            // picture.
            if (message.showAvatar) {
                cvAvatarContainer.visible()
                imageAvatar.displayGlideImage(R.drawable.ic_no_dht_placeholder, message.avatarUrl)
            } else {
                cvAvatarContainer.invisible()
            }
        }
    }

    class HandoffMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textTitle: TextView = itemView.findViewById(R.id.textTitle)
        private val cvAvatarContainer: CardView = itemView.findViewById(R.id.cvAvatarContainer)

        fun bind(message: HandoffMessage) {
            textTitle.text = message.title
            cvAvatarContainer.invisible()
        }
    }

    /**
     * Holds only the text of a message the user sent.
     */
    class SentMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textTitle: TextView = itemView.findViewById(R.id.textTitle)

        fun bind(message: MessageSent) {
            textTitle.text = message.title
        }
    }

    /**
     * Shows a photo the user sent, with a spinner over it until Glide reports success or failure.
     */
    class ImageSentMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageSent: ImageView = itemView.findViewById(R.id.imageSent)
        private val progressBar: ProgressBar = itemView.findViewById(com.miralix.fuzzy.R.id.progressBar)

        fun bind(message: ImageSent) {

            // The spinner is shown again on every bind, because a recycled row may have hidden it
            // for an earlier image.
            progressBar.visible()

            // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left
            // radii. Here the top-right corner is 2dp and the rest are 24dp, giving the sent
            // bubble its tail; the received holder uses 2dp on the top-left instead.
            val requestOptions = RequestOptions()
                    .centerInside()
                    .transform(CenterCrop(), GranularRoundedCorners(24.toDp().toFloat(), 2.toDp().toFloat(), 24.toDp().toFloat(), 24.toDp().toFloat()))
            Glide.with(imageSent.context).load(message.imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            progressBar.gone()
                            // Returning false tells Glide the listener did not consume the event,
                            // so it still delivers the image or the error to the ImageView as
                            // usual.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            progressBar.gone()
                            return false
                        }
                    })
                    .centerCrop().apply(requestOptions).into(imageSent)
        }
    }

    /**
     * Shows a photo from the agent with a spinner, mirroring the sent image but with the tail on
     * the top-left and an optional avatar.
     */
    class ImageReceivedMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageSent: ImageView = itemView.findViewById(R.id.imageSent)
        private val imageAvatar: ImageView = itemView.findViewById(R.id.imageAvatar)
        private val cvAvatarContainer: CardView = itemView.findViewById(R.id.cvAvatarContainer)
        private val progressBar: ProgressBar = itemView.findViewById(com.miralix.fuzzy.R.id.progressBar)

        fun bind(message: ImageReceived) {

            progressBar.visible()

            // 2dp on the top-left and 24dp elsewhere mirrors the sent photo's shape, with the tail
            // on the agent's side.
            val requestOptions = RequestOptions()
                    .centerInside()
                    .transform(CenterCrop(), GranularRoundedCorners(2.toDp().toFloat(), 24.toDp().toFloat(), 24.toDp().toFloat(), 24.toDp().toFloat()))
            Glide.with(imageSent.context).load(message.imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            progressBar.gone()
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            progressBar.gone()
                            return false
                        }
                    })
                    .centerCrop().apply(requestOptions).into(imageSent)
            if (message.showAvatar) {
                cvAvatarContainer.visible()
                imageAvatar.displayGlideImage(R.drawable.ic_no_dht_placeholder, message.avatarUrl)
            } else {
                cvAvatarContainer.invisible()
            }
        }
    }


    /**
     * Shows a product card whose variants are picked from a spinner; the image, price and title
     * follow the picked variant, and the buttons report the detail or purchase request.
     */
    class ProductReceivedMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val imagePurchaseProduct: ImageView = itemView.findViewById(R.id.imagePurchaseProduct)
        internal val textPricePurchaseProduct: TextView = itemView.findViewById(R.id.textPricePurchaseProduct)
        internal var textTitlePurchaseProduct: TextView = itemView.findViewById(R.id.textTitlePurchaseProduct)
        private var spinnerPurchaseProduct: Spinner = itemView.findViewById(R.id.spinnerPurchaseProduct)
        private var buttonProductDetail: Button = itemView.findViewById(R.id.buttonProductDetail)
        private var buttonPurchaseProduct: Button = itemView.findViewById(R.id.buttonPurchaseProduct)
        private val imageAvatar: ImageView = itemView.findViewById(R.id.imageAvatar)
        private val cvAvatarContainer: CardView = itemView.findViewById(R.id.cvAvatarContainer)

        fun bind(message: ChatProducts, onProductClickListener: OnProductClickListener) {

            val variants = message.productVariants

            // With no variants, the image, price, title, spinner and buttons are not touched on
            // this bind, and only the avatar is updated.
            if (variants.isNotEmpty()) {
                Glide.with(itemView.context).load(variants.getVariantMainImage()).centerCrop().into(imagePurchaseProduct)
                // The first variant's price and title are shown until the spinner reports a
                // choice. The price is converted to a string, passed through formatPrice and put
                // into the product_variant_price resource.
                textPricePurchaseProduct.text = itemView.context.resources.getString(R.string.product_variant_price, variants[0].price.toString().formatPrice())
                textTitlePurchaseProduct.text = variants[0].variantTitle
                spinnerPurchaseProduct.adapter = ArrayAdapter(
                        itemView.context,
                        R.layout.custom_spinner_item,
                        variants.map { it.variantTitle }.toList()
                )

                // The listener finds the variant by the text of the spinner's selected view, not
                // by position, so the spinner items must be exactly the variant titles.
                spinnerPurchaseProduct.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {

                        // If several variants share the chosen title, all of them are kept and the
                        // first one's image, price and title are shown. A variant with a null
                        // title throws here because of !!.
                        val selectedVariants = variants.filter { it.variantTitle!! == (selectedItemView as TextView).text }
                        Glide.with(itemView.context).load(selectedVariants.getVariantMainImage()).centerCrop().into(imagePurchaseProduct)
                        textPricePurchaseProduct.text = itemView.context.resources.getString(R.string.product_variant_price, selectedVariants[0].price.toString().formatPrice())
                        textTitlePurchaseProduct.text = selectedVariants[0].variantTitle

                    }

                    override fun onNothingSelected(parentView: AdapterView<*>?) {
                    }
                }

                buttonProductDetail.setOnClickListener { onProductClickListener.onProductDetail(message) }

                // The purchased variant is looked up again from the spinner's current text at tap
                // time. first throws NoSuchElementException if no title matches.
                buttonPurchaseProduct.setOnClickListener { onProductClickListener.onPurchaseProduct(variants.first { it.variantTitle!! == (spinnerPurchaseProduct.selectedView as TextView).text }, message.contentParams) }

            }

            if (message.showAvatar) {
                cvAvatarContainer.visible()
                imageAvatar.displayGlideImage(R.drawable.ic_no_dht_placeholder, message.avatarUrl)
            } else {
                cvAvatarContainer.invisible()
            }
        }

        interface OnProductClickListener {
            fun onProductDetail(variants: ChatProducts)
            fun onPurchaseProduct(selectedVariant: DomainProductVariant, contentParams: DomainContentParams)
        }
    }

    /**
     * The caption view is hidden when the sent video has an empty title, so no blank bubble shows.
     */
    class VideoSentMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textVideoSent: TextView = itemView.findViewById(R.id.textVideoSent)

        fun bind(message: VideoSent) {
            if (message.title.isNotEmpty()) {
                textVideoSent.visible()
                textVideoSent.text = message.title
            } else {
                textVideoSent.gone()
            }
        }
    }

    class VideoSentUploadingMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class SwitchToTextChatMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Shows an article card; the read button reports only the article's id.
     */
    class ArticleReceivedMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textTitleArticle: TextView = itemView.findViewById(R.id.textTitleArticle)
        private val textSubtitleArticle: TextView = itemView.findViewById(R.id.textSubtitleArticle)
        private val imageArticle: ImageView = itemView.findViewById(R.id.imageArticle)
        private val buttonRead: Button = itemView.findViewById(R.id.buttonRead)

        fun bind(domainChatArticle: DomainChatArticle, onArticleClickListener: OnArticleClickListener) {
            Glide.with(itemView.context)
                    .load(domainChatArticle.imageUrl)
                    .centerCrop()
                    .into(imageArticle)
            textTitleArticle.text = domainChatArticle.title
            // The subtitle fills the chat_article_author_date resource with the author and the
            // publish date as formatted by DateUtils.prepareChatArticleDate.
            textSubtitleArticle.text = itemView.context.resources.getString(R.string.chat_article_author_date, domainChatArticle.author, DateUtils.prepareChatArticleDate(domainChatArticle.publishDate))
            buttonRead.setOnClickListener {
                onArticleClickListener.onArticleClicked(domainChatArticle.id)
            }
        }

        interface OnArticleClickListener {
            fun onArticleClicked(idArticle: Int)
        }
    }

    /**
     * Shows an invitation to join a video consult. While it has not expired, a CountDownTimer
     * owned by the holder rewrites the time left once a second.
     */
    class VideoChatReceivedMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textBody: TextView = itemView.findViewById(R.id.textMessageBody)
        private val buttonJoinVideo: Button = itemView.findViewById(R.id.buttonJoinVideo)
        private val imageAvatar: ImageView = itemView.findViewById(R.id.imageAvatar)
        private val cvAvatarContainer: CardView = itemView.findViewById(R.id.cvAvatarContainer)
        private val textMessageCountdown: TextView = itemView.findViewById(R.id.textMessageCountdown)
        private var countDownTimer: CountDownTimer? = null

        fun bind(message: DomainVideoChatReceived, onStartVideoClickListener: OnStartVideoClickListener) {
            // The timer from the previous bind is cancelled first; otherwise a recycled row would
            // keep ticking and write another message's countdown into this one.
            countDownTimer?.cancel()
            countDownTimer = null
            textBody.text = message.body
            if (message.expired) {
                buttonJoinVideo.isEnabled = false
                // An empty listener replaces the one set by an earlier bind, so an expired row
                // cannot start another message's video.
                buttonJoinVideo.setOnClickListener {}
            } else {
                buttonJoinVideo.isEnabled = true
                buttonJoinVideo.setOnClickListener {
                    onStartVideoClickListener.startVideo(message.token)
                }
            }
            if (message.showAvatar) {
                cvAvatarContainer.visible()
                imageAvatar.displayGlideImage(R.drawable.ic_no_dht_placeholder, message.avatarUrl)
            } else {
                cvAvatarContainer.invisible()
            }
            // The countdown runs only when the message has an expiration timestamp and has not
            // expired; otherwise the countdown text is hidden but keeps its space.
            val timestamp = message.expirationTimeStamp
            if (timestamp != null) {
                if (!message.expired) {
                    textMessageCountdown.visible()
                    // The timer's total length in milliseconds comes from videoConsultExpiration,
                    // given the same timestamp and expirationMillis used on every tick.
                    val timeout = videoConsultExpiration(
                            timestamp,
                            message.expirationMillis,
                    )

                    // Ticks every 1000ms. Each tick ignores its milliseconds argument and asks the
                    // helpers again with the same timestamp and expirationMillis.
                    countDownTimer = object : CountDownTimer(timeout, 1000) {
                        override fun onTick(milliseconds: Long) {
                            // While more than a minute remains, the text uses the primary color
                            // and counts minutes; after that it switches to the error color and
                            // counts seconds.
                            if (videoConsultExpirationOverAMinute(
                                            timestamp,
                                            message.expirationMillis,
                                    )) {
                                textMessageCountdown.setTextColor(textMessageCountdown.context.textColor(R.color.primary_base))
                                textMessageCountdown.text = "${videoExpirationInString(timestamp, message.expirationMillis)} minutes left to join"
                            } else {
                                textMessageCountdown.setTextColor(textMessageCountdown.context.textColor(R.color.feedback_error))
                                textMessageCountdown.text = "${videoExpirationInSeconds(timestamp, message.expirationMillis)} seconds remaining"
                            }
                        }

                        override fun onFinish() {
                            // Only the text changes when the timer ends. The join button stays
                            // enabled until the message is bound again with expired set.
                            textMessageCountdown.text = "Session will expire soon"
                        }
                    }.start()

                    textMessageCountdown.visible()
                } else {
                    buttonJoinVideo.isEnabled = false
                    textMessageCountdown.invisible()
                }
            } else {
                textMessageCountdown.invisible()
            }

        }

        interface OnStartVideoClickListener {
            fun startVideo(accessToken: String)
        }
    }

    /**
     * Offers a switch from video to text chat, showing the agent's avatar the same way as the
     * wait-time row, with a default image when there is no profile URL.
     */
    class VideoHandoffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val buttonSwitchChat: Button = itemView.findViewById(R.id.buttonSwitchChat)
        private val textTitle: TextView = itemView.findViewById(R.id.textTitle)
        private val textEmergencyMessage: TextView = itemView.findViewById(R.id.textEmergencyMessage)
        private val textSubtitle: TextView = itemView.findViewById(R.id.textSubtitle)
        private val imageAvatar: ImageView = itemView.findViewById(R.id.imageAvatar)

        fun bind(message: DomainVideoHandoff, onSwitchChatClickListener: OnSwitchChatClickListener) {
            textTitle.text = message.title
            textSubtitle.text = message.subtitle
            textEmergencyMessage.text = message.alertMessage

            message.profileUrl?.let { imageUrl ->
                val requestOptions = RequestOptions()
                        .centerInside()
                        .transform(CenterCrop(), GranularRoundedCorners(40.toDp().toFloat(), 40.toDp().toFloat(), 40.toDp().toFloat(), 40.toDp().toFloat()))
                // With a profile URL, the same 40dp round-cornered crop as the wait-time avatar is
                // used, with the loading placeholder shown while the image loads.
                Glide.with(imageAvatar.context).load(imageUrl)
                        .centerCrop()
                        .placeholder(getImageLoadingPlaceholder(imageAvatar.context))
                        .apply(requestOptions)
                        .into(imageAvatar)
            } ?: run {
                Glide.with(imageAvatar.context).clear(imageAvatar)
                imageAvatar.setImageResource(R.drawable.virtual_assistant)
            }

            // The click listener is attached whether or not the message is enabled; a disabled
            // button does not deliver clicks, so enabled alone decides whether a switch can be
            // requested.
            buttonSwitchChat.isEnabled = message.enabled
            buttonSwitchChat.setOnClickListener { onSwitchChatClickListener.switchToTextChat() }
        }


        interface OnSwitchChatClickListener {
            fun switchToTextChat()
        }
    }

    /**
     * Shows the expired-consult message with two actions, rejoining the video queue or starting a
     * text chat.
     */
    class VideoChatExpiredMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textBody: TextView = itemView.findViewById(R.id.textMessageBody)
        private val buttonJoinVideo: Button = itemView.findViewById(R.id.buttonRejoinQueue)
        private val buttonStartTextChat: Button = itemView.findViewById(R.id.buttonStartTextChat)
        private val imageAvatar: ImageView = itemView.findViewById(R.id.imageAvatar)
        private val cvAvatarContainer: CardView = itemView.findViewById(R.id.cvAvatarContainer)

        fun bind(message: DomainVideoConsultExpired, onRejoinVideoClickListener: OnRejoinVideoClickListener) {
            textBody.text = message.title
            if (message.showAvatar) {
                cvAvatarContainer.visible()
                imageAvatar.displayGlideImage(R.drawable.ic_no_dht_placeholder, message.avatarUrl)
            } else {
                cvAvatarContainer.invisible()
            }
            buttonJoinVideo.setOnClickListener {
                onRejoinVideoClickListener.rejoinVideoQueue()
            }
            buttonStartTextChat.setOnClickListener {
                onRejoinVideoClickListener.startTextChat()
            }
            // Both buttons share the message's enabled flag, so either both actions are offered or
            // neither is.
            buttonJoinVideo.isEnabled = message.enabled
            buttonStartTextChat.isEnabled = message.enabled
        }

        interface OnRejoinVideoClickListener {
            fun rejoinVideoQueue()
            fun startTextChat()
        }
    }
}
