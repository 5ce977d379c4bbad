/*
 * Shows Material snackbars whose whole look comes from an inflated custom layout. Each function
 * makes an empty LENGTH_LONG Snackbar, clears its background, pads it and inserts the custom view
 * at index 0 before calling show. The reward variant also fills the icon, badge text and an HTML
 * message from a RewardSnackBar. The JvmName-suffixed forms wrap the Activity extensions under
 * distinct JVM names.
 */
package io.miralix.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.android.material.snackbar.Snackbar
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.toDp
import io.miralix.common.visible

object SnackBarUtils {

    @JvmName("showPremiumSuccessSnackBar_2") fun showPremiumSuccessSnackBar(activity: Activity, view: View) = activity.showPremiumSuccessSnackBar(view)
    fun Activity.showPremiumSuccessSnackBar(view: View) {
        // The text is empty because the visible content comes from the inflated layout rather than
        // the Snackbar's own text view.
        val snackBar = Snackbar.make(view, "", Snackbar.LENGTH_LONG)

        val inflatedLayout =
            layoutInflater.inflate(R.layout.layout_snackbar_premium_success, null)
        with(snackBar) {
            // A transparent background lets the custom layout's own shape and colour show instead
            // of the default snackbar background.
            this.view.setBackgroundColor(Color.TRANSPARENT)
            (this.view as Snackbar.SnackbarLayout).apply {
                // Left, right and bottom padding pass through toDp, while the top uses
                // DEFAULT_SNACK_BAR_PADDING_TOP unchanged.
                setPadding(
                    DEFAULT_SNACK_BAR_PADDING.toDp(),
                    DEFAULT_SNACK_BAR_PADDING_TOP,
                    DEFAULT_SNACK_BAR_PADDING.toDp(),
                    DEFAULT_SNACK_BAR_PADDING.toDp()
                )
                // Index 0 places the custom view ahead of the Snackbar's existing children.
                addView(inflatedLayout, 0)
            }
            show()
        }
    }

    @JvmName("showUserExistsSnackBar_2") fun showUserExistsSnackBar(activity: Activity, view: View) = activity.showUserExistsSnackBar(view)
    fun Activity.showUserExistsSnackBar(view: View) {
        val snackBar = Snackbar.make(view, "", Snackbar.LENGTH_LONG)

        val inflatedLayout = layoutInflater.inflate(R.layout.layout_snackbar_user_exists, null)
        with(snackBar) {
            this.view.setBackgroundColor(Color.TRANSPARENT)
            (this.view as Snackbar.SnackbarLayout).apply {
                setPadding(
                    DEFAULT_SNACK_BAR_PADDING.toDp(),
                    DEFAULT_SNACK_BAR_PADDING_TOP,
                    DEFAULT_SNACK_BAR_PADDING.toDp(), DEFAULT_SNACK_BAR_PADDING.toDp()
                )
                addView(inflatedLayout, 0)
            }
            show()
        }
    }

    fun Activity.showErrorMessageSentSnackBar(view: View) {
        val snackBar = Snackbar.make(view, "", Snackbar.LENGTH_LONG)

        val inflatedLayout =
            layoutInflater.inflate(R.layout.layout_snackbar_error_sent_message, null)
        with(snackBar) {
            this.view.setBackgroundColor(Color.TRANSPARENT)
            (this.view as Snackbar.SnackbarLayout).apply {
                setPadding(
                    DEFAULT_SNACK_BAR_PADDING.toDp(),
                    DEFAULT_SNACK_BAR_PADDING_TOP,
                    DEFAULT_SNACK_BAR_PADDING.toDp(),
                    DEFAULT_SNACK_BAR_PADDING.toDp()
                )
                addView(inflatedLayout, 0)
            }
            show()
        }
    }

    fun Activity.showRewardSnackBar(content: RewardSnackBar) {
        // Anchors on android.R.id.content rather than a passed view, so the activity's content
        // view must already be set.
        val snackBar = Snackbar
            .make(findViewById<View>(android.R.id.content), "", Snackbar.LENGTH_LONG)

        val rewardSnackBarView = layoutInflater.inflate(R.layout.snackbar_reward, null)
        val icon =
            rewardSnackBarView.findViewById<ImageView>(R.id.snackbar_reward_icon)
        val earnedFlagText =
            rewardSnackBarView.findViewById<TextView>(R.id.snackbar_reward_icon_text)
        // The message is parsed as HTML in legacy mode, so the body may carry tags such as bold or
        // line breaks.
        rewardSnackBarView.findViewById<TextView>(R.id.snackbar_reward_message).text =
            HtmlCompat.fromHtml(
                content.message,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

        // With -1, the image view keeps whatever the layout defines.
        if (content.iconRes != -1) {
            icon.setImageResource(content.iconRes)
        }

        // HEART shows the badge with the points filled in. CHECKMARK hides the badge but keeps its
        // space. No icon removes both views from the layout.
        when (content.icon) {
            RewardsSnackBarIcon.HEART -> {
                visible(earnedFlagText)
                earnedFlagText.text = getString(
                    R.string.points_reward_snackbar_earned_action,
                    content.points
                )
            }
            RewardsSnackBarIcon.CHECKMARK -> invisible(earnedFlagText)
            else -> {
                gone(icon)
                gone(earnedFlagText)
            }
        }

        with(snackBar) {
            this.view.setBackgroundColor(Color.TRANSPARENT)
            (this.view as Snackbar.SnackbarLayout)
                .apply {
                    setPadding(
                        DEFAULT_SNACK_BAR_PADDING.toDp(),
                        DEFAULT_SNACK_BAR_PADDING_TOP,
                        DEFAULT_SNACK_BAR_PADDING.toDp(),
                        DEFAULT_SNACK_BAR_PADDING.toDp()
                    )
                    addView(rewardSnackBarView, 0)
            }
            show()
        }
    }
}
