/*
 * Runs the sign-up upsell carousel, a ViewPager of onboarding images with a dot indicator, a Skip
 * link and a Next button. onViewCreated wires the listeners first. It then fills the pager in one
 * of two ways: right away with default content, or, in the partnership journey with a partner id,
 * from the first partnership-content outcome. Each tap reads the pager's current page to pick an
 * analytics event and records it through Segment. The tap then either advances the pager or
 * navigates to the landing or plan-selection screen, depending on the journey.
 */
package io.miralix.signup.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import io.miralix.R
import io.miralix.activity.login.NAVIGATION_PARTNERSHIP_SIGN_UP
import io.miralix.common.invisible
import io.miralix.common.setClickBounce
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.signup.domain.DomainPartnershipContent
import io.miralix.signup.segment.fireNextEnrollmentCarousel
import io.miralix.signup.segment.fireSkipEnrollmentCarousel
import io.miralix.widget.OnBoardingImageAdapters
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignUpUpsellFragment : Fragment() {

    /**
     * Scoped to the host activity, so the journey, partner id and partnership content set by
     * earlier sign-up screens can be read here.
     */
    private val viewModel by sharedViewModel<SignUpViewModel>()

    /**
     * Assigned in onCreateView and read by every listener, so these must be set before
     * onViewCreated wires anything.
     */
    private lateinit var vpOnboarding: ViewPager
    private lateinit var indicatorOnboarding: WormDotsIndicator
    private lateinit var textSkip: TextView
    private lateinit var buttonNext: Button

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
                R.layout.fragment_sign_up_upsell, container, false
        )

        vpOnboarding = view.findViewById(R.id.vpOnboarding)
        indicatorOnboarding = view.findViewById(R.id.indicatorOnboarding)
        textSkip = view.findViewById(R.id.textSkip)
        buttonNext = view.findViewById(R.id.buttonNext)

        return view
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are registered before any adapter exists, so they are in place whether the
        // pager is filled now or later by the observer.
        setupImageViewPagerListener()
        setOnClickListeners()
        // Journey 3 with a partner id shows the partner's enrollment content
        if (viewModel.signUpJourney.value == NAVIGATION_PARTNERSHIP_SIGN_UP && viewModel.partnerId.value.isNullOrEmpty().not()) {
            observePartnershipContentFromIntent()
        } else {
            setupViewPager()
        }

        requireActivity().window.statusBarColor = ContextCompat.getColor(
                requireContext(),
                R.color.feedback_success
        )

        // Recorded on each view creation, so returning to this screen logs it again.
        Analytics.with(requireActivity()).screen(
                "sign_up_upsell_screen",
                Properties()
        )
    }

    private fun observePartnershipContentFromIntent() {
        // Only the first delivered outcome is handled, because all observers bound to the view
        // lifecycle are removed at the end whatever the status. A SUCCESS with null data falls
        // back to default content, and ERROR and LOADING set nothing up.
        viewModel.partnershipContent.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.UNINITIALIZED -> {}
                Status.SUCCESS -> {
                    outcome.data?.let { setupViewPager(it) } ?: setupViewPager()
                }
                Status.ERROR -> {

                }
                Status.LOADING -> {

                }
            }

            viewModel.partnershipContent.removeObservers(viewLifecycleOwner)
        }
    }

    private fun setOnClickListeners() {
        textSkip.setOnClickListener {
            setClickBounce(it)

            val carouselEvent = getCarouselSegmentEvent(vpOnboarding.currentItem)
            if (viewModel.signUpJourney.value != NAVIGATION_PARTNERSHIP_SIGN_UP) {
                Analytics.with(requireContext())
                        .track(carouselEvent, Properties().putValue(SEGMENT_CAROUSEL_FIELD, SEGMENT_CAROUSEL_SKIP))
            } else {
                // The partnership journey requires a non-null partner id here, since the !! throws
                // otherwise. Content type and name are sent lowercased, or as null if no content
                // has loaded.
                requireContext().fireSkipEnrollmentCarousel(carouselEvent, viewModel.partnerId.value!!, viewModel.partnershipContent.value?.data?.type?.lowercase(), viewModel.partnershipContent.value?.data?.name?.lowercase())

            }

            // Skipping leaves the carousel at once: the regular journey goes to the landing screen
            // and the partnership journey to plan selection.
            if (viewModel.signUpJourney.value != NAVIGATION_PARTNERSHIP_SIGN_UP) {
                findNavController()
                        .navigate(R.id.action_sign_up_upsell_to_sign_up_landing)
            } else {
                findNavController()
                        .navigate(R.id.action_sign_up_upsell_to_plan_selection)
            }
        }

        buttonNext.setOnClickListener {
            setClickBounce(it)

            val carouselEvent = getCarouselSegmentEvent(vpOnboarding.currentItem)
            if (viewModel.signUpJourney.value != NAVIGATION_PARTNERSHIP_SIGN_UP) {
                Analytics.with(requireContext())
                        .track(carouselEvent, Properties().putValue(SEGMENT_CAROUSEL_FIELD, SEGMENT_CAROUSEL_NEXT))
            } else {
                // The event label switches above index 1, so at index 2 it sends "lets get
                // started" while the button still reads Next until index 3.
                val type = if (vpOnboarding.currentItem > 1) "lets get started" else SEGMENT_CAROUSEL_NEXT
                requireContext().fireNextEnrollmentCarousel(carouselEvent, type, viewModel.partnerId.value!!, viewModel.partnershipContent.value?.data?.type?.lowercase(), viewModel.partnershipContent.value?.data?.name?.lowercase())
            }

            // Indices 0 to 2 advance one page (for example 2 becomes 3). At index 3 or above, Next
            // navigates away instead, the same way Skip does.
            if (vpOnboarding.currentItem < ONBOARDING_SKIPPABLE_VIEW_COUNT)
                vpOnboarding.currentItem += 1
            else {
                if (viewModel.signUpJourney.value != NAVIGATION_PARTNERSHIP_SIGN_UP) {
                    findNavController()
                            .navigate(R.id.action_sign_up_upsell_to_sign_up_landing)
                } else {
                    findNavController()
                            .navigate(R.id.action_sign_up_upsell_to_plan_selection)
                }
            }
        }
    }

    /**
     * The regular branch switches on vpOnboarding.currentItem and the partnership branch on page;
     * both callers pass currentItem, so the two agree. Index 3 and above fall into the third
     * event, so page 3 gives "enrollment carousel 3".
     */
    private fun getCarouselSegmentEvent(page: Int): String {
        return if (viewModel.signUpJourney.value != NAVIGATION_PARTNERSHIP_SIGN_UP) {
            when (vpOnboarding.currentItem) {
                0 -> SEGMENT_CAROUSEL_1
                1 -> SEGMENT_CAROUSEL_2
                else -> SEGMENT_CAROUSEL_3
            }
        } else {
            when (page) {
                0 -> "enrollment carousel 1"
                1 -> "enrollment carousel 2"
                else -> "enrollment carousel 3"
            }
        }
    }

    /**
     * Defaults to an empty DomainPartnershipContent, which is used for the regular journey and
     * when partnership data is null. The adapter also gets the journey flag, and the indicator is
     * bound only after the adapter is assigned.
     */
    private fun setupViewPager(data: DomainPartnershipContent = DomainPartnershipContent()) {
        vpOnboarding.adapter = OnBoardingImageAdapters(viewModel.signUpJourney.value == NAVIGATION_PARTNERSHIP_SIGN_UP, data)
        indicatorOnboarding.setViewPager(vpOnboarding)
    }

    @SuppressLint("DefaultLocale")
    private fun setupImageViewPagerListener() {
        vpOnboarding.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            // Indices 0 to 2 keep the Next label and show Skip, while index 3 relabels the button
            // and hides Skip; any higher position changes nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        buttonNext.text = "Next"
                        visible(textSkip)
                    }
                    1 -> {
                        buttonNext.text = "Next"
                        visible(textSkip)
                    }
                    2 -> {
                        buttonNext.text = "Next"
                        visible(textSkip)
                    }
                    3 -> {
                        buttonNext.text = "Let's get started"
                        invisible(textSkip)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

}
