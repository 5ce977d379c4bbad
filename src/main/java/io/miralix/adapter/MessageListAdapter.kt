/*
 * Turns a list of chat messages into RecyclerView rows of text, timestamps, images, videos and
 * product cards. getItemViewType maps each message's direction and type strings to one of the
 * integer view types in the companion object. onCreateViewHolder inflates the layout and holder
 * for that type, and onBindViewHolder casts the holder back by the same type and fills it. Text
 * rows open a browser when their text holds a web link, image and video rows load through Glide
 * and open a full-screen dialog on tap, and product rows open the product link. The adapter only
 * reads the list passed in; it never changes it.
 */
package io.miralix.adapter

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer.OnCompletionListener
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.helper.LogHelper
import io.miralix.holders.FirstTimeMessageHolder
import io.miralix.holders.ReceiveVideoHolder
import io.miralix.holders.ReceivedImageHolder
import io.miralix.holders.ReceivedMessageHolder
import io.miralix.holders.SentMessageHolder
import io.miralix.models.chatmessage.MessageData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The list is indexed directly by adapter position in getItemViewType, onBindViewHolder and
 * getItem, so its size must match what getItemCount reported to RecyclerView. The context may be
 * null; image, video and product loading are skipped when it is.
 */
class MessageListAdapter(
    private val mContext: Context?,
    private val mMessageList: List<MessageData>,
    private val listener: ClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Log tag used by getURL.
     */
    private val TAG = "MessageListAdapter"

    /**
     * Each view type has its own layout, but several share a holder class: SentMessageHolder and
     * ReceivedMessageHolder serve the text and time rows, ReceivedImageHolder serves both image
     * directions and the product card, and ReceiveVideoHolder serves both video directions.
     * onBindViewHolder's casts depend on this exact pairing, so a new type needs matching entries
     * in both methods.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_TEXT_OUTGOING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.outgoing_message_layout, parent, false)
            return SentMessageHolder(view)
        } else if (viewType == VIEW_TYPE_TEXT_OUTGOING_LAST) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.outgoing_message_layout, parent, false)
            return SentMessageHolder(view)
        } else if (viewType == VIEW_TYPE_TEXT_INCOMING) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.incoming_message, parent, false)
            return ReceivedMessageHolder(view)
        } else if (viewType == VIEW_TYPE_TEXT_INCOMING_LAST) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.incoming_message, parent, false)
            return ReceivedMessageHolder(view)
        } else if (viewType == VIEW_TYPE_TEXT_INCOMING_FIRST) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.incoming_message_first, parent, false)
            return ReceivedMessageHolder(view)
        } else if (viewType == VIEW_TYPE_TEXT_OUTGOING_FIRST) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.outgoing_message_first_layout, parent, false)
            return SentMessageHolder(view)
        } else if (viewType == VIEW_TYPE_TIME_INCOMING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.incoming_message_time, parent, false)
            return ReceivedMessageHolder(view)
        } else if (viewType == VIEW_TYPE_TIME_OUTGOING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.outgoing_message_time, parent, false)
            return SentMessageHolder(view)
        } else if (viewType == VIEW_TYPE_FIRST_TIME) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.first_time_stamp_layout, parent, false)
            return FirstTimeMessageHolder(view)
        } else if (viewType == VIEW_TYPE_IMAGE_OUTGOING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.outgoing_message_image_layout, parent, false)
            return ReceivedImageHolder(view)
        } else if (viewType == VIEW_TYPE_IMAGE_INCOMING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.incoming_message_image_layout, parent, false)
            return ReceivedImageHolder(view)
        } else if (viewType == VIEW_TYPE_VIDEO_OUTGOING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.outgoing_message_video_layout, parent, false)
            return ReceiveVideoHolder(view)
        } else if (viewType == VIEW_TYPE_VIDEO_INCOMING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.incoming_message_video_layout, parent, false)
            return ReceiveVideoHolder(view)
        } else if (viewType == VIEW_TYPE_PRODUCT) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.incoming_message_product_view, parent, false)
            return ReceivedImageHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.incoming_message, parent, false)
            return ReceivedMessageHolder(view)
        }
    }

    /**
     * The holder's itemViewType decides the branch, not the message itself, so the cast in each
     * branch matches the holder onCreateViewHolder made for that type. Text branches use message!!
     * and outgoing ones also timeStamp!!, so a null in those fields throws while binding; time,
     * first-time and chat bot rows tolerate a null message.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = mMessageList[position]
        when (holder.itemViewType) {
            VIEW_TYPE_TEXT_OUTGOING -> {
                val avatarView =
                    holder.itemView.findViewById<ConstraintLayout>(R.id.avatarImage)
                // The avatar is hidden on each bind of the plain incoming and outgoing text rows.
                // RecyclerView reuses holders only within one view type, so the _FIRST and _LAST
                // rows, which skip this step, never receive a holder hidden here.
                avatarView.setVisibility(View.INVISIBLE)
                (holder as SentMessageHolder).bind(message.message!!, message.timeStamp!!)
                // The link listener is only attached when the text contains "http" and WEB_URL
                // finds a match in that text, so group() in getURL always has a match to return.
                if (message.message!!.contains("http") && Patterns.WEB_URL.matcher(message.message!!).find()) {
                    holder.messageText.setOnClickListener {
                        val uri = Uri.parse(getURL(message.message!!))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        mContext?.startActivity(intent)
                    }
                } else {
                    // Holders are recycled, so a click listener set for an earlier link message
                    // would otherwise stay on this row.
                    holder.messageText.setOnClickListener(null)
                }
            }
            // Same link handling as the plain outgoing row, without hiding the avatar.
            VIEW_TYPE_TEXT_OUTGOING_LAST -> {
                (holder as SentMessageHolder).bind(message.message!!, message.timeStamp!!)
                if (message.message!!.contains("http") && Patterns.WEB_URL.matcher(message.message!!).find()) {
                    holder.messageText.setOnClickListener {
                        val uri = Uri.parse(getURL(message.message!!))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        mContext?.startActivity(intent)
                    }
                } else {
                    holder.messageText.setOnClickListener(null)
                }
            }
            // Incoming rows bind only the text; the timestamp is not passed to
            // ReceivedMessageHolder.
            VIEW_TYPE_TEXT_INCOMING -> {
                val avatarView =
                    holder.itemView.findViewById<ConstraintLayout>(R.id.avatarImage)
                avatarView.setVisibility(View.INVISIBLE)
                (holder as ReceivedMessageHolder).bind(message.message!!)
                if (message.message!!.contains("http") && Patterns.WEB_URL.matcher(message.message!!).find()) {
                    holder.messageText.setOnClickListener {
                        val uri = Uri.parse(getURL(message.message!!))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        mContext?.startActivity(intent)
                    }
                } else {
                    holder.messageText.setOnClickListener(null)
                }
            }
            VIEW_TYPE_TEXT_INCOMING_LAST -> {
                (holder as ReceivedMessageHolder).bind(message.message!!)
                if (message.message!!.contains("http") && Patterns.WEB_URL.matcher(message.message!!).find()) {
                    holder.messageText.setOnClickListener {
                        val uri = Uri.parse(getURL(message.message!!))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        mContext?.startActivity(intent)
                    }
                } else {
                    holder.messageText.setOnClickListener(null)
                }
            }
            VIEW_TYPE_TEXT_OUTGOING_FIRST -> {
                (holder as SentMessageHolder).bind(message.message!!, message.timeStamp!!)
                if (message.message!!.contains("http") && Patterns.WEB_URL.matcher(message.message!!).find()) {
                    holder.messageText.setOnClickListener {
                        val uri = Uri.parse(getURL(message.message!!))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        mContext?.startActivity(intent)
                    }
                } else {
                    holder.messageText.setOnClickListener(null)
                }
            }
            VIEW_TYPE_TEXT_INCOMING_FIRST -> {
                (holder as ReceivedMessageHolder).bind(message.message!!)
                if (message.message!!.contains("http") && Patterns.WEB_URL.matcher(message.message!!).find()) {
                    holder.messageText.setOnClickListener {
                        val uri = Uri.parse(getURL(message.message!!))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        mContext?.startActivity(intent)
                    }
                } else {
                    holder.messageText.setOnClickListener(null)
                }
            }
            // A null message binds as an empty string here instead of throwing.
            CHAT_BOT, CHAT_BOT_OPTION -> {
                (holder as ReceivedMessageHolder).bind(message.message.orEmpty())
            }
            // toString() on a null message gives the text "null", so these rows do not throw on a
            // missing message, unlike the text rows.
            VIEW_TYPE_TIME_OUTGOING -> {
                (holder as SentMessageHolder).bind(
                    message.message.toString(),
                    message.timeStamp!!
                )
            }
            VIEW_TYPE_TIME_INCOMING -> {
                (holder as ReceivedMessageHolder).bind(message.message.toString())
            }
            VIEW_TYPE_FIRST_TIME -> {
                (holder as FirstTimeMessageHolder).bind(message.message.toString())
            }
            // Both image directions share one loading path; only the inflated layout differs.
            VIEW_TYPE_IMAGE_INCOMING -> showImage(
                mContext,
                message.message,
                (holder as ReceivedImageHolder).imageView
            )
            VIEW_TYPE_IMAGE_OUTGOING -> showImage(
                mContext,
                message.message,
                (holder as ReceivedImageHolder).imageView
            )
            // Unlike images, the video path requires a non-null message.
            VIEW_TYPE_VIDEO_INCOMING -> showVideo(
                mContext,
                message.message!!,
                holder as ReceiveVideoHolder
            )
            VIEW_TYPE_VIDEO_OUTGOING -> showVideo(
                mContext,
                message.message!!,
                holder as ReceiveVideoHolder
            )
            // With a null context the product row is left unbound: no image and no click listener
            // are set.
            VIEW_TYPE_PRODUCT -> {
                if (mContext != null) {

                    // override(1024, 768) asks Glide to decode the image at that target size
                    // before it is fitted into the view.
                    val itemRequest = Glide.with(mContext.applicationContext)
                        .load(message.message)
                        .apply(
                            RequestOptions().override(1024, 768)
                        )

                    itemRequest.into((holder as ReceivedImageHolder).imageView)
                    // The listener is replaced on each bind, so it always refers to this
                    // position's message.
                    holder.imageView.setOnClickListener {
                        val webpage =
                            Uri.parse(message.productURL.toString())
                        val intent =
                            Intent(Intent.ACTION_VIEW, webpage)
                        // When no installed app can handle the product link, the failure is
                        // reported to Firebase Analytics and Segment under the same event name
                        // with the link string, and the tap otherwise does nothing.
                        try {
                            mContext.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // Any exception raised while logging the event is caught here so the
                            // tap cannot crash the list.
                            try {
                                val bundle =
                                    Bundle()
                                bundle.putString(
                                    "link_string",
                                    message.productURL.toString()
                                )
                                val mFirebaseAnalytics =
                                    FirebaseAnalytics.getInstance(mContext)
                                mFirebaseAnalytics?.logEvent(
                                    "No_app_handle_target_at_message",
                                    bundle
                                )
                                Analytics.with(mContext).track(
                                    "No_app_handle_target_at_message",
                                    Properties().putValue(
                                        "link_string",
                                        message.productURL.toString()
                                    )
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @desc - used to show the video thumbnail and the full size video dialog
     */
    private fun showVideo(
        mContext: Context?,
        path: String,
        holder: ReceiveVideoHolder
    ) {
        // The full-screen dialog is built anew on each tap; nothing from it is kept after it
        // closes.
        holder.imageView.setOnClickListener {
            val dialog =
                Dialog(mContext!!, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(R.layout.chat_full_size_video_layout)
            val messageVideo: VideoView =
                dialog.findViewById<VideoView>(R.id.messageVideo)!!
            val closeVideoDialog: ImageView =
                dialog.findViewById<ImageView>(R.id.closeVideoDialog)!!
            val messageImage: ImageView =
                dialog.findViewById<ImageView>(R.id.messageImage)!!
            val playButton: ImageView =
                dialog.findViewById<ImageView>(R.id.playButton)!!
            // The media controller is anchored to and drives the same VideoView, giving the user
            // seek and pause controls once playback starts.
            val mediaController = MediaController(mContext)
            mediaController.setAnchorView(messageVideo)
            mediaController.setMediaPlayer(messageVideo)
            val video = Uri.parse(path)
            messageVideo.setMediaController(mediaController)
            // The video only starts when the play button is tapped; until then the still loaded
            // into messageImage covers it.
            messageVideo.setVideoURI(video)

            // Hiding the still and the button uncovers the VideoView before start() is called.
            playButton.setOnClickListener {
                messageImage.visibility = View.INVISIBLE
                playButton.visibility = View.INVISIBLE
                messageVideo.start()
            }

            //Event when the playback has been done
            messageVideo.setOnCompletionListener(OnCompletionListener {
                messageImage.visibility = View.VISIBLE
                playButton.visibility = View.VISIBLE
                // When playback ends, the still and play button are restored and the dialog is
                // closed.
                dialog.cancel()
            })

            //Click to cancel playback and close dialog
            messageVideo.setOnClickListener {
                messageVideo.stopPlayback()
                messageImage.visibility = View.VISIBLE
                playButton.visibility = View.VISIBLE
                dialog.cancel()
            }

            // close button
            closeVideoDialog.setOnClickListener { dialog.cancel() }
            // The same path is handed to Glide for the still inside the dialog, so the video's
            // first frame or a remote image at that path serves as the preview.
            if (mContext != null) {
                val requestOptions =
                    RequestOptions().transforms(FitCenter(), RoundedCorners(16))

                Glide.with(mContext.applicationContext)
                    .load(path)
                    .apply(requestOptions)
                    .into(messageImage)

            }
            // show() is called only after every view and listener is set up, so no tap can arrive
            // at a half-built dialog.
            dialog.show()
        }

        // The row thumbnail is loaded on every bind, independent of the click, with FitCenter then
        // RoundedCorners(16) applied in that order, so the corners are rounded after scaling.
        if (mContext != null) {
            val requestOptions =
                RequestOptions().transforms(FitCenter(), RoundedCorners(16))

            Glide.with(mContext.applicationContext)
                .load(path)
                .apply(requestOptions)
                .into(holder.imageView)
        }
    }

    /**
     * @desc - used to show the full size image and the small image holder with a clickable dialog
     */
    private fun showImage(
        mContext: Context?,
        path: String?,
        imageView: ImageView
    ) {
        // With a null context nothing is loaded and no listener is set.
        if (mContext != null) {

            val requestOptions =
                RequestOptions().transforms(FitCenter(), RoundedCorners(16))

            Glide.with(mContext.applicationContext)
                .load(path)
                .apply(requestOptions)
                .into(imageView)

            // A tap opens a full-screen dialog that loads the same path again at a larger size;
            // the close icon is the only control wired to cancel it.
            imageView.setOnClickListener {
                val dialog =
                    Dialog(
                        mContext,
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen
                    )
                dialog.setContentView(R.layout.chat_full_size_iage_view_layout)

                val fullImageView: ImageView =
                    dialog.findViewById<ImageView>(R.id.imageView)!!
                val imageClose: ImageView =
                    dialog.findViewById<ImageView>(R.id.closeDialog)!!
                imageClose.setOnClickListener { dialog.cancel() }
                // The dialog copy uses a 1024 by 768 override in place of the rounded, fitted
                // transforms used for the row thumbnail.
                val itemRequest = Glide.with(mContext.applicationContext)
                    .load(path)
                    .apply(
                        RequestOptions().override(1024, 768)
                    )
                itemRequest
                    .into(fullImageView)

                dialog.show()
            }
        }
    }

    /**
     * The checks run in a fixed order and the first match wins. "start_time" beats every
     * direction. Each of the _first and _last directions with a null, empty or "text" type gets
     * its own text type. Then come time and text for the plain directions, then image, video,
     * product and chat bot by type, and finally plain incoming text. For example, direction
     * "outgoing_first" with type "image" passes the first block without returning and reaches
     * VIEW_TYPE_IMAGE_OUTGOING.
     */
    override fun getItemViewType(position: Int): Int {
        val message = mMessageList[position]
        if (message.type == "start_time") {
            return VIEW_TYPE_FIRST_TIME
        } else {
            // A null or empty type counts as text only for these edge directions. For plain
            // "incoming" or "outgoing", a null type falls through to the final
            // VIEW_TYPE_TEXT_INCOMING.
            if (message.direction == "outgoing_first") {
                if (message.type.isNullOrEmpty() || message.type == "text") {
                    return VIEW_TYPE_TEXT_OUTGOING_FIRST
                }
            }
            if (message.direction == "outgoing_last") {
                if (message.type.isNullOrEmpty() || message.type == "text") {
                    return VIEW_TYPE_TEXT_OUTGOING_LAST
                }
            }
            if (message.direction == "incoming_first") {
                if (message.type.isNullOrEmpty() || message.type == "text") {
                    return VIEW_TYPE_TEXT_INCOMING_FIRST
                }
            }
            // Time rows are matched only for the plain "incoming" and "outgoing" directions. A
            // "time" type with an edge direction drops through to the default incoming text row.
            return if (message.direction == "incoming" && message.type == "time") {
                VIEW_TYPE_TIME_INCOMING
            } else if (message.direction == "outgoing" && message.type == "time") {
                VIEW_TYPE_TIME_OUTGOING
            } else if (message.direction == "outgoing" && message.type == "text") {
                VIEW_TYPE_TEXT_OUTGOING
            } else if (message.direction == "incoming" && message.type == "text") {
                VIEW_TYPE_TEXT_INCOMING
            } else if (message.direction == "incoming_last") {
                // For "incoming_last", text or an empty type returns here. Any other type is
                // sorted by the image, video, product and chat bot checks that follow, defaulting
                // to incoming text.
                if (message.type.isNullOrEmpty() || message.type == "text") {
                    VIEW_TYPE_TEXT_INCOMING_LAST
                } else if ((message.direction == "incoming" || message.direction == "incoming_first" || message.direction == "incoming_last") && message.type == "image") {
                    VIEW_TYPE_IMAGE_INCOMING
                } else if ((message.direction == "outgoing" || message.direction == "outgoing_first" || message.direction == "outgoing_last") && message.type == "image") {
                    VIEW_TYPE_IMAGE_OUTGOING
                } else if ((message.direction == "incoming" || message.direction == "incoming_first" || message.direction == "incoming_last") && message.type == "video") {
                    VIEW_TYPE_VIDEO_INCOMING
                } else if ((message.direction == "outgoing" || message.direction == "outgoing_first" || message.direction == "outgoing_last") && message.type == "video") {
                    VIEW_TYPE_VIDEO_OUTGOING
                } else if (message.type == "product") {
                    VIEW_TYPE_PRODUCT
                } else if (message.type == "chat_bot") {
                    CHAT_BOT
                } else if (message.type == "chat_bot_option") {
                    CHAT_BOT_OPTION
                } else {
                    VIEW_TYPE_TEXT_INCOMING
                }
            } else if ((message.direction == "incoming" || message.direction == "incoming_first" || message.direction == "incoming_last") && message.type == "image") {
                VIEW_TYPE_IMAGE_INCOMING
            } else if ((message.direction == "outgoing" || message.direction == "outgoing_first" || message.direction == "outgoing_last") && message.type == "image") {
                VIEW_TYPE_IMAGE_OUTGOING
            } else if ((message.direction == "incoming" || message.direction == "incoming_first" || message.direction == "incoming_last") && message.type == "video") {
                VIEW_TYPE_VIDEO_INCOMING
            } else if ((message.direction == "outgoing" || message.direction == "outgoing_first" || message.direction == "outgoing_last") && message.type == "video") {
                VIEW_TYPE_VIDEO_OUTGOING
            } else if (message.type == "product") {
                VIEW_TYPE_PRODUCT
            } else if (message.type == "chat_bot") {
                CHAT_BOT
            } else if (message.type == "chat_bot_option") {
                CHAT_BOT_OPTION
            } else {
                VIEW_TYPE_TEXT_INCOMING
            }
        }
    }

    /**
     * Row count is the list size.
     */
    override fun getItemCount(): Int {
        return mMessageList.size
    }

    /**
     * @desc - returns the message at the given position
     */
    fun getItem(position: Int): Any {
        // Returned as Any, so callers must cast to MessageData themselves.
        return mMessageList[position]
    }

    /**
     * @desc - formats a timestamp given in seconds, empty on failure
     */
    private fun getFirstDate(timeStamp: Long?): String {
        // The pattern prints a short month, day and 12-hour time, for example "Mar 5 at 3:07 PM",
        // with English month names forced by Locale.US and times in the device's default time
        // zone.
        return try {
            val sdf = SimpleDateFormat("MMM d 'at' h:mm a", Locale.US)
            // The input is in seconds and is scaled to milliseconds for Date. For example, 90
            // becomes 90000 ms, one and a half minutes after the epoch. A null input leaves
            // netDate null.
            val netDate =
                timeStamp?.times(1000)?.let { Date(it) }
            // Any exception raised while formatting is caught below and turned into an empty
            // string.
            sdf.format(netDate)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * @desc - formats a timestamp given in seconds, empty on failure
     */
    private fun getDate(timeStamp: Long): String {
        // Same conversion as getFirstDate but with a comma separator, for example "Mar 5, 3:07
        // PM". The input must be non-null.
        return try {
            val sdf = SimpleDateFormat("MMM d, h:mm a", Locale.US)
            // The multiplication is done on Long, so timestamps in seconds up to far beyond
            // current dates fit without overflow.
            val netDate = Date(timeStamp * 1000)
            sdf.format(netDate)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * @desc - is used to get the first web link inside a string
     */
    private fun getURL(messageText: String): String {
        // WEB_URL matches bare host names as well as full URLs, so the returned text may lack a
        // scheme before it is parsed into a Uri.
        val m =
            Patterns.WEB_URL.matcher(messageText)
        // find() moves the matcher to the first match; group() then returns that match's text, so
        // only the first link in a message is ever opened.
        m.find()
        LogHelper.w(
            TAG,
            "The WEB_URL matcher returns " + m.group()
        )
        // group() throws if find() found nothing, which is why callers check for a match before
        // attaching the listener that leads here.
        return m.group()
    }

    /**
     * Callback type held by the adapter, taking a message string.
     */
    interface ClickListener {
        fun onClickListener(message: String)
    }

    /**
     * Each id must be distinct, because RecyclerView keys its holder pool on these values and
     * onCreateViewHolder and onBindViewHolder switch on them. They are private to the adapter, so
     * only getItemViewType produces them.
     */
    companion object {
        private const val VIEW_TYPE_TEXT_INCOMING = 1
        private const val VIEW_TYPE_TEXT_INCOMING_FIRST = 2
        private const val VIEW_TYPE_TEXT_OUTGOING = 3
        private const val VIEW_TYPE_TEXT_OUTGOING_FIRST = 4
        private const val VIEW_TYPE_TIME_INCOMING = 5
        private const val VIEW_TYPE_TIME_OUTGOING = 6
        private const val VIEW_TYPE_FIRST_TIME = 8
        private const val VIEW_TYPE_IMAGE_INCOMING = 9
        private const val VIEW_TYPE_IMAGE_OUTGOING = 10
        private const val VIEW_TYPE_VIDEO_INCOMING = 11
        private const val VIEW_TYPE_VIDEO_OUTGOING = 12
        private const val VIEW_TYPE_PRODUCT = 13
        private const val CHAT_BOT = 14
        private const val CHAT_BOT_OPTION = 15
        private const val VIEW_TYPE_TEXT_OUTGOING_LAST = 16
        private const val VIEW_TYPE_TEXT_INCOMING_LAST = 17
    }
}
