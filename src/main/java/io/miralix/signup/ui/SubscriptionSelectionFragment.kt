/*
 * Shows the sign-up plan chooser, with a list of fuzzy subscriptions taken from the shared
 * SignUpViewModel, a prompt list, a title and a start button. Their wording and action depend on
 * the view model's signUpJourney value. onCreateView binds the views, onViewCreated wires adapters
 * and click listeners for the current journey, and onResume fills in titles and subscribes to the
 * view model's LiveData. Picking a plan calls back into this fragment, which rewrites the title
 * and button text and stores the choice in the view model. The start button then either opens the
 * web subscription screen or starts an in-app purchase, waiting for purchaseComplete before moving
 * on to phone login.
 */
package io.miralix.signup.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.login.NAVIGATION_PARTNERSHIP_SIGN_UP
import io.miralix.activity.login.NAVIGATION_WIN_BACK
import io.miralix.activity.login.NAVIGATION_WIN_BACK_SIGN_IN
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.purchase.domain.PremiumProductEntity
import io.miralix.purchase.segment.fireContinueToAppEvent
import io.miralix.purchase.segment.fireStartPremiumProductPurchaseEvent
import io.miralix.purchase.ui.PremiumFuzzyProductAdapter
import io.miralix.signup.SubscriptionPlanListener
import io.miralix.signup.domain.DomainFuzzySubscription
import io.miralix.signup.domain.Subscription
import io.miralix.signup.segment.fireChoosePlanBack
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SubscriptionSelectionFragment : Fragment(),
        SubscriptionPlanListener,
        SubscriptionUpsellCtaListener,
        PremiumFuzzyProductAdapter.PremiumFuzzyProductSignUpViewHolder.PremiumProductClickListener {

    /**
     * Koin scopes this view model to the host activity, so the journey, the selected plan and the
     * list state are shared with the other sign-up screens.
     */
    private val viewModel: SignUpViewModel by sharedViewModel()

    private lateinit var textTerms: TextView
    private lateinit var parentConstraint: ConstraintLayout
    private lateinit var textFreeTrialsTitle: TextView
    private lateinit var textFreemiumCTA: TextView
    private lateinit var buttonStartFreeTrial: Button
    private lateinit var rvFuzzySubscriptions: RecyclerView
    private lateinit var clLoadingContainer: ConstraintLayout
    private lateinit var vBackHitBox: View
    private lateinit var imageFur: ImageView
    private lateinit var textCancel: TextView
    private lateinit var ivChevronBack: ImageView
    private lateinit var listViewPrompt: RecyclerView

    /**
     * Set when purchaseComplete first reports SUCCESS, so later emissions, or extra observers
     * added by later taps, can't navigate to phone login a second time; nothing here resets it.
     */
    var navigated: Boolean = false

    /**
     * Starts with an empty list and this fragment as its listener; setFuzzySubscriptionsData swaps
     * in the real list later. It is built with the fragment, so setupWinBackViews can set
     * isWinBack before the RecyclerView gets the adapter.
     */
    private var fuzzyAdapter: FuzzySubscriptionsAdapter = FuzzySubscriptionsAdapter(listOf(), this)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_plan_selection,
                container,
                false)

        // Every lateinit view field is assigned here, so any one read before onCreateView runs
        // throws UninitializedPropertyAccessException.
        textTerms = view.findViewById(R.id.textTerms)
        parentConstraint = view.findViewById(R.id.parentConstraint)
        textFreeTrialsTitle = view.findViewById(R.id.textFreeTrialsTitle)
        buttonStartFreeTrial = view.findViewById(R.id.buttonStartFreeTrial)
        rvFuzzySubscriptions = view.findViewById(R.id.rvFuzzySubscriptions)
        clLoadingContainer = view.findViewById(R.id.clLoadingContainer)
        vBackHitBox = view.findViewById(R.id.vBackHitBox)
        imageFur = view.findViewById(R.id.imageFur)
        textCancel = view.findViewById(R.id.textCancel)
        ivChevronBack = view.findViewById(R.id.ivChevronBack)
        listViewPrompt = view.findViewById(R.id.listViewPrompt)
        textFreemiumCTA = view.findViewById(R.id.textFreemiumCTA)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupWinBackViews runs first so fuzzyAdapter.isWinBack is already set when
        // setupFuzzySubscriptionsRecyclerView attaches the adapter.
        setupWinBackViews()
        setupFuzzySubscriptionsRecyclerView()
        setOnClickListeners()
        setupFreemiumClickListener()
        Glide.with(requireContext()).load(R.drawable.pattern_furr).into(imageFur)

       (activity as SignUpActivity).let {
            // The cast requires the host to be SignUpActivity; any other host throws
            // ClassCastException here.
            if (it.hideBackButton) {
                ivChevronBack.invisible()
            }
        }

        Analytics.with(requireActivity()).screen("sign_up_subscription_selection_screen", Properties())
    }

    override fun onResume() {
        super.onResume()
        // Runs only when a journey is set. Win-back journeys get an empty title until
        // handleTextPrompts fills in the discount, and every other journey gets the generic upsell
        // title.
        viewModel.signUpJourney.value?.let {
            textFreeTrialsTitle.text = if (it != NAVIGATION_WIN_BACK && it != NAVIGATION_WIN_BACK_SIGN_IN) {
                resources.getString(R.string.upsell_title)
            } else {
                ""
            }
            textFreeTrialsTitle.gravity = Gravity.CENTER
        }
        // Uses let without ?. so a null journey still reaches this check and takes the else
        // branch, observeSubList, like any default journey.
        viewModel.signUpJourney.value.let {
            if (it == NAVIGATION_PARTNERSHIP_SIGN_UP || it == NAVIGATION_WIN_BACK || it == NAVIGATION_WIN_BACK_SIGN_IN) {
                // If the list has already loaded, for example when coming back to this screen, the
                // adapter and texts are filled at once rather than waiting for the observer.
                if (viewModel.fuzzySubscriptionList.value?.status == Status.SUCCESS) {
                    viewModel.fuzzySubscriptionList.value?.let { outcome->
                        setFuzzySubscriptionsData(outcome.data ?: emptyList())
                        viewModel.selectedFuzzySubscription.value?.let { subscription ->
                            handleTextPrompts(subscription)
                        }

                    }
                }
                // Runs on every resume; observeFuzzySubscriptions removes earlier observers first
                // so they don't pile up.
                observeFuzzySubscriptions()
            } else {
                observeSubList()
            }

        }
    }

    /**
     * The texts are updated before the choice is stored, so the button label always matches the
     * plan just tapped.
     */
    override fun onFuzzySubscriptionPlanSelected(subscriptionDomain: DomainFuzzySubscription) {
        handleTextPrompts(subscriptionDomain)
        viewModel.selectFuzzySubscription(subscriptionDomain)
    }

    override fun onSubscriptionPlanSelected(subscription: Subscription) {
        // No-op
    }

    override fun onTermsAndConditionsCtaClick() {
        (requireActivity() as SignUpActivity).navigateToTermsOfUseActivity()
    }

    override fun onStartFreeTrialCtaClick() {

        // Logs the SKU of selectedPremiumProduct, or an empty string when none is chosen, before
        // the purchase event fires.
        Analytics
                .with(requireContext())
                .track("Payment Initiated", Properties()
                        .putValue("subscription_sku", viewModel.selectedPremiumProduct.value?.appStoreProduct?.productId.orEmpty()))

        (requireActivity() as SignUpActivity).fireStartPremiumProductPurchaseEvent()
        // Each tap registers one more observer; the navigated flag lets only the first success
        // navigate.
        observePurchaseComplete()
    }

    private fun setupFreemiumClickListener() {
        // Skips purchase entirely, firing the continue-to-app event and going straight to phone
        // login.
        textFreemiumCTA.setOnClickListener {
            requireActivity().fireContinueToAppEvent()
            findNavController().navigate(R.id.action_plan_selection_to_cell_phone_login)
        }
    }

    // Journeys 6 and 7 show the win-back offer, journey 3 is a partnership sign-up
    private fun setupWinBackViews() {
        // For win-back, the adapter is flagged, the win-back prompts and cancel text are used, the
        // terms link is hidden and the CTA gets the win-back label.
        if (viewModel.signUpJourney.value == NAVIGATION_WIN_BACK || viewModel.signUpJourney.value == NAVIGATION_WIN_BACK_SIGN_IN) {
            fuzzyAdapter.isWinBack = true
            val linearLayoutManager = LinearLayoutManager(context)
            val adapter = PromptAdapter(viewModel.getWinBackPrompts())
            listViewPrompt.adapter = adapter
            listViewPrompt.layoutManager = linearLayoutManager
            textCancel.text = resources.getString(R.string.upsell_win_back_cancel)
            textTerms.invisible()
            buttonStartFreeTrial.text = resources.getString(R.string.subscriptions_winback_cta)
        } else {
            val linearLayoutManager = LinearLayoutManager(context)
            listViewPrompt.layoutManager = linearLayoutManager
            if (viewModel.signUpJourney.value != NAVIGATION_PARTNERSHIP_SIGN_UP) {
                val adapter = PromptAdapter(viewModel.getDefaultPrompts())
                listViewPrompt.adapter = adapter
            } else {
                // Partnership prompts are used only if partnershipContent already reports SUCCESS
                // when the view is created; otherwise the default prompts stay, and nothing here
                // replaces them later.
                if(viewModel.partnershipContent.value?.status == Status.SUCCESS) {
                    val adapter = PromptAdapter(viewModel.getPartnershipPrompts())
                    listViewPrompt.adapter = adapter
                } else {
                    val adapter = PromptAdapter(viewModel.getDefaultPrompts())
                    listViewPrompt.adapter = adapter
                }
            }
        }
    }


    private fun setOnClickListeners() {
        listViewPrompt.isNestedScrollingEnabled = false
        textTerms.setOnClickListener {
            onTermsAndConditionsCtaClick()
        }
        buttonStartFreeTrial.setOnClickListener {
            // Three routes. Win-back logs Product Added and opens the web subscription screen.
            // Partnership does the same only when a plan is selected. Any other journey, null
            // included, runs the in-app purchase path.
            if (viewModel.signUpJourney.value != NAVIGATION_PARTNERSHIP_SIGN_UP) {
                if (viewModel.signUpJourney.value == NAVIGATION_WIN_BACK || viewModel.signUpJourney.value == NAVIGATION_WIN_BACK_SIGN_IN) {
                    viewModel.selectedFuzzySubscription.value?.let {
                        // Only the event depends on a selected plan; the navigation below runs
                        // even when nothing is selected.
                        Analytics
                                .with(requireContext())
                                .track("Product Added", Properties()
                                        .putValue("subscription_sku", "")
                                        .putValue("screen_title", "Winback offer")
                                        .putValue("text", if (!it.freeTrial) "start checkout" else "start free trial")
                                        .putValue("type", "button")
                                        .putValue("funnel", "winback"))
                    }
                    findNavController().navigate(R.id.action_plan_selection_to_webview_subscription)
                } else onStartFreeTrialCtaClick()
            } else {
                // Here both the event and the navigation need a selected plan, so a tap with
                // nothing selected does nothing.
                viewModel.selectedFuzzySubscription.value?.let {
                    Analytics
                            .with(requireContext())
                            .track("Product Added", Properties()
                                    .putValue("screen_title", "choose plan")
                                    .putValue("text", if (!it.freeTrial) "start checkout" else "start free trial")
                                    .putValue("type", "button"))
                    findNavController().navigate(R.id.action_plan_selection_to_webview_subscription)
                }
            }
        }
        vBackHitBox.setOnClickListener {
            // Logs a journey-specific event before going back; the default journey logs nothing.
            if (viewModel.signUpJourney.value == NAVIGATION_WIN_BACK || viewModel.signUpJourney.value == NAVIGATION_WIN_BACK_SIGN_IN) {
                Analytics
                        .with(requireContext())
                        .track("Button Clicked", Properties()
                                .putValue("location", "back button")
                                .putValue("screen_title", "Winback offer")
                                .putValue("type", "navigation")
                                .putValue("funnel", "winback"))
            } else if (viewModel.signUpJourney.value == NAVIGATION_PARTNERSHIP_SIGN_UP) {
                // partnerId must be set in the partnership journey, because a null value throws
                // here before the back step runs.
                requireContext().fireChoosePlanBack(
                        viewModel.partnerId.value!!,
                        viewModel.partnershipContent.value?.data?.type?.lowercase(),
                        viewModel.partnershipContent.value?.data?.name?.lowercase(),
                )
            }
            // The safe call makes the back step a no-op if the fragment is already detached.
            activity?.onBackPressed()
        }
    }

    private fun setFuzzySubscriptionsData(list: List<DomainFuzzySubscription>) {
        fuzzyAdapter.subsList = list
        // The adapter gets no diff, so the whole list is redrawn.
        fuzzyAdapter.notifyDataSetChanged()

    }

    private fun observeFuzzySubscriptions() {
        // The fragment itself is the owner. Removing old observers first keeps repeated onResume
        // calls from registering duplicates.
        viewModel.fuzzySubscriptionList.removeObservers(this)
        viewModel.fuzzySubscriptionList.observe(this, Observer { outcome ->
            when (outcome.status) {
                Status.UNINITIALIZED -> {}
                Status.SUCCESS -> {
                    clLoadingContainer.gone()
                    setFuzzySubscriptionsData(outcome.data?: emptyList())
                    viewModel.selectedFuzzySubscription.value?.let { subscription ->
                        handleTextPrompts(subscription)
                    }

                }
                Status.LOADING -> {
                    clLoadingContainer.visible()
                    // The CTA label is cleared while loading; on SUCCESS, handleTextPrompts
                    // restores it only if a plan is already selected.
                    buttonStartFreeTrial.text = ""
                }
                // On ERROR the overlay hides, but the list and button keep whatever they showed
                // before.
                Status.ERROR -> {
                    clLoadingContainer.gone()

                }
            }
        })
    }

    private fun setupFuzzySubscriptionsRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        rvFuzzySubscriptions.adapter = fuzzyAdapter
        rvFuzzySubscriptions.layoutManager = linearLayoutManager

    }

    private fun observePurchaseComplete() {
        // Tied to viewLifecycleOwner, so these observers are dropped when the view is destroyed.
        viewModel.purchaseComplete.observe(viewLifecycleOwner, Observer { outcome ->
            if (outcome.status == Status.SUCCESS && !navigated) {
                navigated = true
                findNavController().navigate(R.id.action_plan_selection_to_cell_phone_login)
            }
        })
    }

    /**
     * Used for journeys other than partnership and win-back; it only shows or hides the loading
     * overlay from createExternalSubscriptionResponse.
     */
    private fun observeSubList() {

        viewModel.createExternalSubscriptionResponse.removeObservers(this)
        viewModel.createExternalSubscriptionResponse.observe(this, Observer {
            when (it.status){
                Status.UNINITIALIZED -> {}
                Status.SUCCESS-> {
                    clLoadingContainer.gone()
                }
                Status.LOADING-> {
                    clLoadingContainer.visible()
                }
                Status.ERROR-> {
                    clLoadingContainer.gone()
                }
            }
        })

    }

    override fun onPremiumProductClicked(product: PremiumProductEntity) {
        // No-op
    }

    private fun handleTextPrompts(subscriptionDomain: DomainFuzzySubscription) {
        if (viewModel.signUpJourney.value != NAVIGATION_WIN_BACK && viewModel.signUpJourney.value != NAVIGATION_WIN_BACK_SIGN_IN) {
            // Example: a partnership plan with originalPrice set and discountPercentage 20 gets
            // the partnership discount title with "20". Otherwise a free-trial plan gets the
            // free-trial title with its freeTrialDuration, and any other plan gets the default
            // title.
            val title = if (subscriptionDomain.originalPrice != null && viewModel.signUpJourney.value == NAVIGATION_PARTNERSHIP_SIGN_UP) resources.getString(R.string.partnership_subscriptions_discount_title, subscriptionDomain.discountPercentage.toString()) else
                if (subscriptionDomain.freeTrial) resources.getString(R.string.subscriptions_free_trial_title, subscriptionDomain.freeTrialDuration) else resources.getString(R.string.subscriptions_default_title)
            textFreeTrialsTitle.text = title
            // Same precedence as the title. The partnership discount CTA wins, then
            // subscriptions_cta for free trials, then the start-checkout label.
            val startText = if (subscriptionDomain.originalPrice != null && viewModel.signUpJourney.value == NAVIGATION_PARTNERSHIP_SIGN_UP)
                resources.getString(R.string.partnership_discount_subscriptions_cta, subscriptionDomain.discountPercentage.toString()) else if (subscriptionDomain.freeTrial) resources.getString(R.string.subscriptions_cta) else resources.getString(R.string.subscriptions_start_checkout)
            buttonStartFreeTrial.text = startText
        } else {
            // Win-back ignores freeTrial and originalPrice and passes discountPercentage to both
            // strings, so a 30 percent offer shows 30 in the title and the button.
            textFreeTrialsTitle.text = resources.getString(R.string.upsell_win_back_title, subscriptionDomain.discountPercentage)
            buttonStartFreeTrial.text = resources.getString(R.string.subscriptions_winback_cta, subscriptionDomain.discountPercentage)
        }
    }
}
