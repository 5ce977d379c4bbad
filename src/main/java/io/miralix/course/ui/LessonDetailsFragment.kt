/*
 * Shows one lesson. Once the view exists, the fragment observes the shared view model's lesson
 * detail, requests it, and keeps a skeleton visible until the markdown body finishes rendering. A
 * successful result is handled by content type: video lessons show the YouTube player and load the
 * video, while text lessons show a header image and a duration. The finish button attaches an
 * observer to the finish outcome before calling finishLesson, and on success it navigates to the
 * lessons list. The chat button hands off to the hosting activity, and a failed detail load leaves
 * through back handling.
 */
package io.miralix.course.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragmentX
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import es.dmoral.markdownview.MarkdownView
import io.miralix.R
import io.miralix.academy.tracks.trackFinishLessonEvent
import io.miralix.academy.tracks.trackLessonDetailScreenView
import io.miralix.academy.tracks.trackNavigateToChatEvent
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.course.domain.DomainLessonContentType
import io.miralix.course.domain.DomainLessonDetail
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val LESSON_IS_FINISHED = "isFinished"
/**
 * Public because CourseDetailActivity reads its lesson id extra with this key.
 */
const val LESSON_ID = "lesson_id"
private const val YOUTUBE_PLAYER_FRAGMENT_TAG = "youtubePlayerFX"

class LessonDetailsFragment : Fragment() {
    private lateinit var textLessonDetailMainTitle: TextView
    private lateinit var imageItemCourseLesson: ImageView
    private lateinit var textLessonDetailLengthDuration: TextView
    private lateinit var imageLessonDetail: ImageView
    private lateinit var markdownLessonDetailContent: MarkdownView
    private lateinit var buttonFinishLesson: Button
    private lateinit var buttonStartChatLesson: Button
    private lateinit var imageChevronBackLessonDetail: ImageView
    private lateinit var cardButtonLesson: CardView
    private lateinit var fragmentPlayerContainer: FragmentContainerView
    private lateinit var youTubePlayerFragment: YouTubePlayerFragmentX
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var skeletonLayout: ConstraintLayout
    /**
     * Koin's sharedViewModel returns the activity's instance, so the ids set by
     * CourseDetailActivity are already present when this fragment requests data.
     */
    private val viewModel: CourseDetailsViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        requireContext().trackLessonDetailScreenView()
        val view = inflater.inflate(R.layout.fragment_lesson_details, container, false)
        val fragmentFM = requireActivity().supportFragmentManager.primaryNavigationFragment
        fragmentFM?.childFragmentManager?.fragments?.firstOrNull()
        textLessonDetailMainTitle = view.findViewById(R.id.textLessonDetailMainTitle)
        imageItemCourseLesson = view.findViewById(R.id.imageItemCourseLesson)
        textLessonDetailLengthDuration = view.findViewById(R.id.textLessonDetailLengthDuration)
        imageLessonDetail = view.findViewById(R.id.imageLessonDetail)
        markdownLessonDetailContent = view.findViewById(R.id.markdownLessonDetailContent)
        buttonFinishLesson = view.findViewById(R.id.buttonFinishLesson)
        buttonStartChatLesson = view.findViewById(R.id.buttonStartChatLesson)
        imageChevronBackLessonDetail = view.findViewById(R.id.imageChevronBackLessonDetail)
        cardButtonLesson = view.findViewById(R.id.cardButtonLesson)
        fragmentPlayerContainer = view.findViewById(R.id.fragmentContainerPlayer)
        // Requires the inflated layout to place a YouTubePlayerFragmentX tagged youtubePlayerFX in
        // this fragment's child fragment manager; if the lookup returns null, the non-null cast
        // throws.
        youTubePlayerFragment = (
            childFragmentManager
                .findFragmentByTag("youtubePlayerFX") as YouTubePlayerFragmentX
            )

        contentLayout = view.findViewById(R.id.contentLayout)
        skeletonLayout = view.findViewById(R.id.skeletonLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both give false, which leaves the finish button
        // visible; a lesson whose detail has a completedAt value hides it later anyway.
        val isFinished = (arguments?.getBoolean("isFinished")) == true
        if (isFinished) {
            gone(buttonFinishLesson)
        }
        setOnClickListeners()
        // The observer is registered before the request, and requestLessonDetail sets Loading
        // synchronously, so once the view lifecycle starts the observer sees Loading and then the
        // result.
        observeLessonDetailLiveData()
        viewModel.requestLessonDetail()
        val analytics = Analytics.with(requireActivity())
        val properties = Properties()
        analytics.screen("lesson_detail_screen", properties)
    }

    override fun onResume() {
        super.onResume()
        viewModel.finishCourseLesson.removeObservers(this)
    }

    private fun setOnClickListeners() {
        imageChevronBackLessonDetail.setOnClickListener {
            activity?.onBackPressed()
        }

        // The finish card and the content appear only after the markdown body has rendered, and
        // that is what ends the skeleton shown during Loading; a render error changes nothing, so
        // the skeleton stays up.
        markdownLessonDetailContent.setOnMarkdownRenderingListener(object : MarkdownView.OnMarkdownRenderingListener {
            override fun onMarkdownFinishedRendering() {
                visible(cardButtonLesson)
                gone(skeletonLayout)
                visible(contentLayout)
            }

            override fun onMarkdownRenderError() {
            }
        })
    }

    private fun observeLessonDetailLiveData() {
        // A success outcome is expected to carry a DomainLessonDetail, and the cast throws on null
        // or other data. Content types other than VIDEO and TEXT load no markdown, so the skeleton
        // stays visible.
        val detailObserver = Observer<Outcome<*>> { outcome ->
            when (outcome.status) {
                Status.LOADING -> {
                    visible(skeletonLayout)
                    invisible(contentLayout)
                }
                Status.SUCCESS -> {
                    when ((outcome.data as DomainLessonDetail).contentType) {
                        DomainLessonContentType.VIDEO -> {
                            displayYoutubePlayer()
                            setVideoContentTypeData(outcome.data)
                        }
                        DomainLessonContentType.TEXT -> {
                            displayMainImageView()
                            setTextContentTypeData(outcome.data)
                        }
                        else -> {
                            // so static analysis doesnt complain
                        }
                    }
                }
                Status.ERROR -> {
                    // Any failure to load the detail leaves this screen through the activity's
                    // back handling instead of showing an error.
                    requireActivity().onBackPressed()
                }
                else -> {
                    // so static analysis doesnt complain
                }
            }
        }
        viewModel.selectedLessonDetail.observe(viewLifecycleOwner, detailObserver)
    }

    private fun setVideoContentTypeData(domainLessonDetail: DomainLessonDetail) {
        textLessonDetailMainTitle.text = domainLessonDetail.title
        markdownLessonDetailContent.loadFromText(domainLessonDetail.body)

        // A non-empty completedAt marks the lesson as already finished, so the button is hidden;
        // null or empty leaves the button as it was.
        if (domainLessonDetail.completedAt.isNullOrEmpty().not()) {
            gone(buttonFinishLesson)
        }
        // The finish observer is attached before finishLesson runs so that its outcome is caught;
        // setOnClickListener replaces any earlier listener, so binding twice does not add a second
        // one.
        buttonFinishLesson.setOnClickListener {
            observeFinishLessonLiveData()
            requireContext().trackFinishLessonEvent(domainLessonDetail.title)
            viewModel.finishLesson()
        }
        buttonStartChatLesson.setOnClickListener {
            requireContext().trackNavigateToChatEvent()
            (requireActivity() as CourseDetailActivity).navigateToChat()
        }
        // Player setup is asynchronous, so the video is loaded only in the success callback, after
        // this method has returned.
        youTubePlayerFragment.initialize(
            "YOUR_YOUTUBE_API_KEY",
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(
                    p0: YouTubePlayer.Provider?,
                    p1: YouTubePlayer?,
                    p2: Boolean
                ) {
                    p1?.let {
                        // videoUrl must be non-null here or the !! throws. substringAfterLast
                        // returns the whole string when there is no slash, and for a value ending
                        // in /abc123 the id is abc123.
                        val youtubeUrl = domainLessonDetail.videoUrl
                        // The video id is the last path segment of the URL
                        val videoId = youtubeUrl!!.substringAfterLast("/")
                        it.loadVideo(videoId)
                        it.setPlayerStateChangeListener(object :
                            YouTubePlayer.PlayerStateChangeListener {
                            override fun onLoading() {
                            }

                            override fun onLoaded(p0: String?) {
                            }

                            override fun onAdStarted() {
                            }

                            override fun onVideoStarted() {
                                // Stops the playback that loadVideo begins, so the lesson opens
                                // with its video paused.
                                it.pause()
                            }

                            override fun onVideoEnded() {
                                // Rewinding to zero before pausing leaves the player ready to
                                // replay from the start.
                                it.seekToMillis(0)
                                it.pause()
                            }

                            override fun onError(p0: YouTubePlayer.ErrorReason?) {
                                Toast.makeText(
                                    requireContext(),
                                    "Video player Failed",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                    }
                }

                override fun onInitializationFailure(
                    p0: YouTubePlayer.Provider?,
                    p1: YouTubeInitializationResult?
                ) {
                    Toast.makeText(requireContext(), "Video player Failed", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        )
    }

    /**
     * Text-lesson layout: shows the header image, course icon and duration, and removes the player
     * container. displayYoutubePlayer is its mirror, and each runs before the matching data is
     * bound.
     */
    private fun displayMainImageView() {
        visible(textLessonDetailLengthDuration)
        visible(imageLessonDetail)
        visible(imageItemCourseLesson)
        gone(fragmentPlayerContainer)
    }

    private fun displayYoutubePlayer() {
        invisible(textLessonDetailLengthDuration)
        gone(imageLessonDetail)
        gone(imageItemCourseLesson)
        visible(fragmentPlayerContainer)
    }

    private fun setTextContentTypeData(domainLessonDetail: DomainLessonDetail) {
        // Glide loads the image asynchronously and center-crops it into the view; the rest of the
        // binding does not wait for it.
        Glide
            .with(requireContext())
            .load(domainLessonDetail.imageUrl)
            .centerCrop()
            .into(imageLessonDetail)
        textLessonDetailMainTitle.text = domainLessonDetail.title
        // The resource string is first formatted with the minutes, so a durationInMinutes of 12
        // fills its argument with 12, and is then parsed as HTML in legacy mode so any markup in
        // the resource is applied.
        textLessonDetailLengthDuration.text = HtmlCompat.fromHtml(
            textLessonDetailLengthDuration.context.resources.getString(
                R.string.pet_lesson_detail_duration_length,
                domainLessonDetail.durationInMinutes
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        markdownLessonDetailContent.loadFromText(domainLessonDetail.body)
        buttonStartChatLesson.setOnClickListener {
            requireContext().trackNavigateToChatEvent()
            (requireActivity() as CourseDetailActivity).navigateToChat()
        }
        if (domainLessonDetail.completedAt.isNullOrEmpty().not()) {
            gone(buttonFinishLesson)
        }
        buttonFinishLesson.setOnClickListener {
            observeFinishLessonLiveData()
            requireContext().trackFinishLessonEvent(domainLessonDetail.title)
            viewModel.finishLesson()
        }
    }

    private fun observeFinishLessonLiveData() {
        // Only one observer is kept, and an outcome left over from an earlier finish is ignored.
        viewModel.finishCourseLesson.removeObservers(viewLifecycleOwner)
        // Captured before finishLesson is called, so this is the value LiveData replays to a new
        // observer on registration; the identity check below skips only that replay.
        val staleOutcome = viewModel.finishCourseLesson.value
        val finishCourseLessonObserver = Observer<Outcome<*>> { outcome ->
            if (outcome === staleOutcome) return@Observer
            // Only SUCCESS acts. An error or loading outcome leaves the observer attached and the
            // button visible, so the user can tap finish again.
            when (outcome.status) {
                Status.SUCCESS -> {
                    // Removing the observer before navigating stops this success from being
                    // handled a second time.
                    viewModel.finishCourseLesson.removeObservers(viewLifecycleOwner)
                    gone(buttonFinishLesson)
                    findNavController().navigate(R.id.action_lessonDetailsFragment_to_lessonsListFragment)
                }
                else -> {
                    // so static analysis doesnt complain
                }
            }
        }
        viewModel.finishCourseLesson.observe(viewLifecycleOwner, finishCourseLessonObserver)
    }
}
