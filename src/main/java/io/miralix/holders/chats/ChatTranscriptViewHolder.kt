/*
 * Binds one chat transcript row. It shows the thread title and a shortened text preview. It also
 * reformats the date from an ISO-style timestamp to month/day/year. A click reports the thread id
 * and platform to the adapter's listener. A null chatThread or null date throws during bind.
 */
package io.miralix.holders.chats

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.adapter.chat.ChatTranscriptsAdapter
import io.miralix.models.ChatThread

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatTranscriptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var threadView: ConstraintLayout = itemView.findViewById(R.id.threadView)
    internal var threadCategory: TextView = itemView.findViewById(R.id.title)
    internal var messagePreview: TextView = itemView.findViewById(R.id.adminName)
    internal var threadDate: TextView = itemView.findViewById(R.id.threadDate)

    fun bind(
        chatThread: ChatThread?,
        context: Context,
        listener: ChatTranscriptsAdapter.ClickListener
    ) {
        // A null chatThread throws here.
        threadCategory.text = chatThread!!.title
        val threadMessage = chatThread.text
        messagePreview.text = ""
        if (threadMessage != null) {
            if (threadMessage.isNotEmpty()) {
                // The preview is capped at 30 characters plus "...". Null or empty text leaves the
                // preview blank.
                if (threadMessage.length > 30) {
                    messagePreview.text = "${threadMessage.take(30)}..."
                } else {
                    messagePreview.text = threadMessage
                }
            }
        }
        // The month is unpadded and the day is padded. For example, an input of
        // "2021-03-04T10:15:30.000Z" shows as "3/04/2021" when the device zone is UTC.
        val displayFormat = SimpleDateFormat("M/dd/yyyy", Locale.ENGLISH)
        // API 24 and above parse ISO 8601 offsets such as "Z" or "+05:30" with XXX. Older versions
        // use ZZZ, which expects RFC 822 offsets such as "-0800".
        val isoParser = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH)
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.ENGLISH)
        }
        val date = chatThread.date

        // Values of 10 characters or fewer are shown as is. Longer ones must match isoParser, or parse
        // throws.
        if (date!!.length > 10) {
            val dt: Date = isoParser.parse(date)!!
            threadDate.text = displayFormat.format(dt)
        } else {
            threadDate.text = date
        }

        threadView.setOnClickListener {
            if (chatThread != null) {
                // A click does nothing when platform is null. The id is passed through toString.
                val platform: String? = chatThread.platform
                if (platform != null) {
                    listener.onClickListener(chatThread.id.toString(), platform)
                }
            }
        }
    }
}
