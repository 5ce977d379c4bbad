/*
 * Binds a row that carries no attributes. bind only keeps the holder's root view, so every
 * instance shows the layout exactly as inflated and nothing needs resetting when a view is
 * recycled.
 */
package io.miralix.chat.ui.epoxy

import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass
abstract class TypingEpoxyModel : EpoxyModelWithHolder<TypingEpoxyModel.TypingEpoxyModelHolder>() {

    private lateinit var root: ConstraintLayout

    override fun bind(holder: TypingEpoxyModelHolder) {
        root = holder.rootView
    }

    class TypingEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView by bind<ConstraintLayout>(R.id.root)
    }
}
