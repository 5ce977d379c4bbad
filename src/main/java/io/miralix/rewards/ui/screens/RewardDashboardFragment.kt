/*
 * Shows the rewards and streak dashboard as a list driven by the shared RewardViewModel.
 * onViewCreated registers the observers, and onResume wires the clicks, requests fresh data and
 * updates the notification flag on the reward item. A loading result shows a shimmer, and a
 * successful result hands its list to the adapter. A claim goes through an undo snackbar: the
 * pressed button is kept in buttonClaimed, and on dismissal the view model's undo flag decides
 * whether updateReward runs. A successful claim then triggers another fetch.
 */
package io.miralix.rewards.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.activity.webview.WebViewActivity
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.rewards.data.PointActionName
import io.miralix.rewards.domain.RewardDashboardItem
import io.miralix.rewards.domain.StreakDashboardItemReward
import io.miralix.rewards.segment.fireStreaksScreenViewed
import io.miralix.rewards.ui.RewardViewModel
import io.miralix.rewards.ui.list.OnRewardsDashboardClickListener
import io.miralix.rewards.ui.list.StreakDashboardAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Checked with checkSelfPermission only on API 33 and above.
 */
private const val MANIFEST_NOTIFICATION_PERMISSION = "android.permission.POST_NOTIFICATIONS"

class RewardDashboardFragment : Fragment(), OnRewardsDashboardClickListener {
    /**
     * Created with the fragment rather than its view, so its items stay available to
     * refreshNotificationButton before new data arrives.
     */
    private var streakDashboardAdapter = StreakDashboardAdapter(this)
    private lateinit var clBack: ConstraintLayout
    private lateinit var recyclerRewardDashboard: RecyclerView
    private lateinit var rewardsLoading: ShimmerFrameLayout
    private lateinit var pullToRefresh: SwipeRefreshLayout
    /**
     * Set only when a claim starts, so the error branch checks isInitialized before touching it.
     */
    private lateinit var buttonClaimed: View

    private val rewardViewModel: RewardViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reward_dashboard, container, false)
        clBack = view.findViewById(R.id.clBack)
        recyclerRewardDashboard = view.findViewById(R.id.recyclerRewardDashboard)
        rewardsLoading = view.findViewById(R.id.rewardsLoading)
        pullToRefresh = view.findViewById(R.id.pullToRefresh)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fired once per view creation, not on every resume.
        requireContext().fireStreaksScreenViewed("streaks", "myfuzzy streaks")
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // Listeners are set again on each resume, and each call replaces the previous one.
        setClickListener()
        // Data is refetched every time the screen returns to the foreground, which picks up
        // changes made elsewhere.
        rewardViewModel.fetchRewardsData()
        // Works on the items already in the adapter, so on the first resume it may only redraw an
        // empty or stale list.
        refreshNotificationButton()
    }

    private fun setClickListener() {
        clBack.setOnClickListener {
            // With no earlier entry there is nothing to pop in this graph, so back goes to the
            // activity's dispatcher.
            if (findNavController().previousBackStackEntry == null) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                findNavController().popBackStack()
            }
        }
        pullToRefresh.setOnRefreshListener {
            rewardViewModel.fetchRewardsData()
            // The spinner is cleared right away instead of waiting for the result, and progress
            // shows only through the LOADING shimmer.
            pullToRefresh.isRefreshing = false
        }
    }

    /**
     * The layout manager and adapter are reassigned on every success, and the item list is
     * replaced as a whole.
     */
    private fun setUpStreakDashboardRecycler(rewardData: ArrayList<RewardDashboardItem>) {
        val layoutManager = LinearLayoutManager(context)
        recyclerRewardDashboard.layoutManager = layoutManager
        recyclerRewardDashboard.adapter = streakDashboardAdapter
        streakDashboardAdapter.streakDashboardItems = rewardData
    }

    private fun observeLiveData() {
        // Any status other than SUCCESS or LOADING, ERROR included, leaves the views as they are.
        rewardViewModel.rewardsData.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    rewardsLoading.stopShimmer()
                    rewardsLoading.gone()
                    recyclerRewardDashboard.visible()
                    (outcome.data as ArrayList<RewardDashboardItem>?)?.let {
                        setUpStreakDashboardRecycler(it)
                    }
                }
                Status.LOADING -> {
                    rewardsLoading.visible()
                    rewardsLoading.startShimmer()
                    recyclerRewardDashboard.gone()
                }
                else -> {}
            }
        }
        rewardViewModel.currentRewardClaimed.observe(viewLifecycleOwner) { it ->
            when (it.status) {
                // Refetching lets the claimed item show its new state.
                Status.SUCCESS -> rewardViewModel.fetchRewardsData()
                // Re-enables the claim button so the user can try again.
                Status.ERROR -> if (::buttonClaimed.isInitialized) {
                    Toast.makeText(requireContext(), R.string.general_error_message, Toast.LENGTH_SHORT).show()
                    buttonClaimed.isClickable = true
                    buttonClaimed.isEnabled = true
                }
                Status.LOADING, Status.UNINITIALIZED -> TODO()
            }
        }
    }

    /**
     * Starts from true. On API 33 and above only the runtime permission counts, and below that the
     * app-level setting counts; for example, API 32 with notifications switched off gives false.
     * An exception keeps whatever value was set, so it reports enabled.
     */
    private fun hasNotificationsEnabled(): Boolean {
        var hasNotification = true
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val hasPermission =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        MANIFEST_NOTIFICATION_PERMISSION
                    ) ==
                            PackageManager.PERMISSION_GRANTED
                if (!hasPermission) {
                    hasNotification = false
                }
            } else {
                hasNotification = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            }
        } catch (ignore: Exception) {
        }
        return hasNotification
    }

    private fun refreshNotificationButton() {
        // Only the first StreakDashboardItemReward in the list is updated.
        val reward = streakDashboardAdapter.streakDashboardItems
            .filterIsInstance<StreakDashboardItemReward>()
            .firstOrNull()
        if (reward != null) {
            reward.isNotificationEnabled = hasNotificationsEnabled()
        }
        // Redraws the list even when no reward item exists.
        streakDashboardAdapter.notifyDataSetChanged()
    }

    /**
     * Opens the link in WebViewActivity with its toolbar shown; onFaqClick does the same.
     */
    override fun onTermsClick(link: String) {
        val webActivity = Intent(context, WebViewActivity::class.java)
        webActivity.putExtra("URL", link)
        webActivity.putExtra("show_toolbar_key", true)
        this.requireContext().startActivity(webActivity)
    }

    override fun onFaqClick(link: String) {
        val webActivity = Intent(context, WebViewActivity::class.java)
        webActivity.putExtra("URL", link)
        webActivity.putExtra("show_toolbar_key", true)
        this.requireContext().startActivity(webActivity)
    }

    /**
     * Only TRACK_CARE_TASK acts, by opening MainActivity, and every other action type is ignored.
     */
    override fun onDeepLinkClick(type: PointActionName) {
        when (type) {
            PointActionName.TRACK_CARE_TASK -> {
                val context = requireContext()
                val intent = Intent(context, MainActivity::class.java)
                startActivity(intent)
            }
            else -> {}
        }
    }

    /**
     * Copies the code to the clipboard under the label "Code" and shows no feedback.
     */
    override fun onClaimedRewardClick(redemptionCode: String) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("Code", redemptionCode)
        if (clipboard != null && clip != null) {
            clipboard.setPrimaryClip(clip)
        }
    }

    override fun onClaimRewardClick(
        rewardId: Int,
        button: View,
    ) {
        // Kept so the undo action and the claim error handler can re-enable this button.
        buttonClaimed = button
        Snackbar.make(
            recyclerRewardDashboard,
            requireContext().getString(R.string.points_reward_claimed_toast),
            Snackbar.LENGTH_LONG,
        )
            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onShown(transientBottomBar: Snackbar?) {
                    super.onShown(transientBottomBar)
                    // Reset when shown, so an undo from an earlier snackbar cannot cancel this
                    // claim.
                    rewardViewModel.undoClaim.value = false
                }

                // The claim is only sent once the snackbar is gone without an undo
                override fun onDismissed(
                    transientBottomBar: Snackbar?,
                    event: Int,
                ) {
                    super.onDismissed(transientBottomBar, event)
                    // The dismiss event is not checked, so a timeout, a swipe or a newer snackbar
                    // replacing this one all send the claim.
                    if (!rewardViewModel.undoClaim.value!!) {
                        rewardViewModel.updateReward(rewardId)
                    }
                }
            })
            .setAction("Undo") {
                buttonClaimed.isClickable = true
                buttonClaimed.isEnabled = true
                // Pressing the action dismisses the snackbar, and onDismissed then reads true here
                // and skips updateReward.
                rewardViewModel.undoClaim.value = true
                Toast.makeText(requireContext(), "Reward unclaimed", Toast.LENGTH_SHORT).show()
            }
            .show()
    }
}
