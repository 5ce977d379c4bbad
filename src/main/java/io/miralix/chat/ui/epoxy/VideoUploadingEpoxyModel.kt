package io.miralix.chat.ui.epoxy

import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.core.KotlinEpoxyHolder

/**
 * Placeholder row while a sent video uploads. It has no attributes; its look comes from its layout.
 */
@EpoxyModelClass(layout = R.layout.item_video_sent_uploading_message)
abstract class VideoUploadingEpoxyModel : EpoxyModelWithHolder<VideoUploadingEpoxyModel.VideoUploadingEpoxyModelHolder>() {

    private lateinit var root: ConstraintLayout

    override fun bind(holder: VideoUploadingEpoxyModelHolder) {
        root = holder.rootView
    }

    class VideoUploadingEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView: ConstraintLayout by bind(R.id.root)
    }
}
