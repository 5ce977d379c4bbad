/*
 * Builds one TriageOptionEpoxyModel per option in the list, and every model shares the question
 * and click listener passed to the constructor.
 */
package io.miralix.chat.ui.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.chat.domain.messages.TriageQuestion
import io.miralix.chat.ui.MessagesAdapter

class TriageOptionsController(
    private val triageQuestion: TriageQuestion,
    private val triageOptionClickListener: MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener
) : TypedEpoxyController<List<TriageOption>>() {

    override fun buildModels(data: List<TriageOption>) {
        data.forEach { option ->
            TriageOptionEpoxyModel_()
                .id(option.title + option.selected)
                .triageOption(option)
                .triageParentQuestion(triageQuestion)
                .triageOptionClickListener(triageOptionClickListener)
                .addTo(this)
        }
    }
}
