/*
 * Shows a received article card in a chat list as an Epoxy model. Epoxy sets both attributes on
 * the model and then calls bind with a holder. bind finds the child views under the holder's root,
 * stores them in the private fields, and then calls setData. setData loads the image with Glide,
 * sets the title, builds the author and date line, and makes the read button report the article id
 * to the listener.
 */
package io.miralix.chat.ui.epoxy

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.chat.domain.messages.DomainChatArticle
import io.miralix.chat.ui.MessagesAdapter
import io.miralix.core.KotlinEpoxyHolder
import io.miralix.utils.DateUtils

@EpoxyModelClass(layout = R.layout.item_article_received)
abstract class ChatArticleEpoxyModel : EpoxyModelWithHolder<ChatArticleEpoxyModel.ChatArticleEpoxyModelHolder>() {

    @EpoxyAttribute
    lateinit var domainChatArticle: DomainChatArticle

    @EpoxyAttribute
    lateinit var onArticleClickListener: MessagesAdapter.ArticleReceivedMessageViewHolder.OnArticleClickListener

    /**
     * These view fields are filled by bind and read by setData. Each bind overwrites them, so they
     * point at the views of the most recently bound holder.
     */
    private lateinit var root: ConstraintLayout
    private lateinit var textTitleArticle: TextView
    private lateinit var textSubtitleArticle: TextView
    private lateinit var imageArticle: ImageView
    private lateinit var buttonRead: Button

    override fun bind(holder: ChatArticleEpoxyModelHolder) {
        root = holder.rootView
        textTitleArticle = holder.rootView.findViewById(R.id.textTitleArticle)
        textSubtitleArticle = holder.rootView.findViewById(R.id.textSubtitleArticle)
        imageArticle = holder.rootView.findViewById(R.id.imageArticle)
        buttonRead = holder.rootView.findViewById(R.id.buttonRead)

        // This must come after the lookups: setData reads the lateinit view fields and would throw
        // if they were not yet assigned.
        setData()
    }

    private fun setData() {

        Glide
            .with(root.context)
            .load(domainChatArticle.imageUrl)
            .centerCrop()
            .into(imageArticle)
        textTitleArticle.text = domainChatArticle.title
        // The format resource gets two arguments in order: the author, then the publish date as
        // formatted by DateUtils.
        textSubtitleArticle.text = root.context.resources.getString(
            R.string.chat_article_author_date,
            domainChatArticle.author,
            DateUtils.prepareChatArticleDate(domainChatArticle.publishDate)
        )

        // The lambda reads domainChatArticle when the button is clicked, not when bind runs, and
        // passes only the article id to the listener.
        buttonRead.setOnClickListener {
            onArticleClickListener.onArticleClicked(domainChatArticle.id)
        }
    }

    /**
     * Only the root is bound by id here; bind looks up the remaining child views from that root.
     */
    class ChatArticleEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView: ConstraintLayout by bind(R.id.root)
    }
}
