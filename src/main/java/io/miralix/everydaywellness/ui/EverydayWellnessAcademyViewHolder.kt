/*
 * Binds the academy row of the wellness list: an optional embedded YouTube video above a
 * horizontal list of academy items with a view-all link. The player is prepared once per holder.
 * currentVideo and readyPlayer let later binds, including on a recycled holder, cue the latest
 * video without adding more listeners. The nested item list is rebuilt on every bind from the list
 * passed in.
 */
package io.miralix.everydaywellness.ui

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.everydaywellness.domain.DomainEverydayWellnessAcademy
import io.miralix.home.domain.DomainWellnessVideo

class EverydayWellnessAcademyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val constraintLayoutWellnessAcademy: ConstraintLayout =
        itemView.findViewById(R.id.constraintLayoutWellnessAcademy)
    private val textViewAcademy: TextView = itemView.findViewById(R.id.textViewAcademy)
    private val recyclerWellnessAcademy: RecyclerView =
        itemView.findViewById(R.id.recyclerWellnessAcademy)
    private val youtubePlayer: YouTubePlayerView = itemView.findViewById(R.id.youtubePlayer)
    /**
     * Latest video handed to bind; the ready callback reads it, so it cues whatever was bound last
     * rather than the video present when the listener was registered.
     */
    private var currentVideo: DomainWellnessVideo? = null
    /**
     * Set once the player reports ready; while it is null, cueing has to wait for onReady.
     */
    private var readyPlayer: YouTubePlayer? = null
    private var playerListenerAdded = false

    fun bind(
        wellnessAcademyItems: List<DomainEverydayWellnessAcademy>,
        onWellnessItemSelectedListener: OnWellnessItemSelectedListener,
        video: DomainWellnessVideo?,
    ) {
        currentVideo = video
        if (video != null) {
            youtubePlayer.visible()
            // The listener is added once per holder; later binds cue on the ready player.
            val player = readyPlayer
            if (player != null) {
                player.cueVideo(video.youtubeVideoId, 0f)
            } else if (!playerListenerAdded) {
                playerListenerAdded = true
                youtubePlayer.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        super.onReady(youTubePlayer)
                        readyPlayer = youTubePlayer
                        // A bind that arrives before the player is ready only updates
                        // currentVideo, and this cue picks that up; if the last bind passed null,
                        // nothing is cued.
                        currentVideo?.let { youTubePlayer.cueVideo(it.youtubeVideoId, 0f) }
                    }
                })
            }
        } else {
            // With no video the player is hidden, but its listener and ready state are kept for a
            // later bind.
            youtubePlayer.gone()
        }

        if (wellnessAcademyItems.isEmpty()) {
            constraintLayoutWellnessAcademy.gone()
        } else {
            textViewAcademy.setOnClickListener {
                onWellnessItemSelectedListener.onViewAllAcademySelected()
            }
            constraintLayoutWellnessAcademy.visible()
            // A new layout manager and adapter are set on each bind, so the nested list always
            // shows exactly the items passed in this call.
            recyclerWellnessAcademy.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerWellnessAcademy.adapter =
                WellnessAcademyItemAdapter(wellnessAcademyItems, onWellnessItemSelectedListener)
        }
    }
}
