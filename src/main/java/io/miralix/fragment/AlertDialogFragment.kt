/*
 * Shows a log-out confirmation dialog. Choosing yes signs the user out: it clears the cached
 * consult summaries and action items, resets the new-action-item preference flag, and deletes the
 * Firebase instance ID on a background thread. It then clears stored shared data and API auth,
 * records a signed-out analytics event, and restarts at PreloadingScreenActivity in a fresh task.
 * Cancel only dismisses the dialog.
 */
package io.miralix.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.firebase.iid.FirebaseInstanceId
import com.segment.generated.SignedOut
import com.segment.generated.TypewriterAnalytics
import io.miralix.R
import io.miralix.activity.login.PreloadingScreenActivity
import io.miralix.manager.ActionItemManager
import io.miralix.manager.ConsultSummaryManager
import io.miralix.manager.SharedPrefManager
import io.miralix.retrofit.ApiClient
import org.jetbrains.anko.doAsync
import java.io.IOException

class AlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.settings_fragment_log_out))
            .setMessage(getString(R.string.log_out_confirm_text))
            .setPositiveButton(getString(R.string.yes_text)){ dialog, id ->
                ConsultSummaryManager.clearConsultSummaryList()
                ActionItemManager.clearActionItems()
                // The application context is null once the fragment is detached, and then the flag
                // reset is skipped.
                val context = context?.applicationContext
                if (context != null) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("new_action_item_flag_key", false).apply()
                }
                // deleteInstanceId makes a blocking network call, so it cannot run on the main
                // thread. An IOException is only printed, so log-out goes on even if the ID cannot
                // be deleted.
                val unregister = Thread(Runnable {
                    try {
                        FirebaseInstanceId.getInstance().deleteInstanceId()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                })
                unregister.start()
                SharedPrefManager.default.clearData()
                ApiClient.resetAuth()
                doAsync { }
                TypewriterAnalytics.with(requireContext()).signedOut(SignedOut.Builder().build())

                val intent = Intent(
                    activity as Context,
                    PreloadingScreenActivity::class.java
                )
                // Together with CLEAR_TASK below, NEW_TASK empties the existing back stack, so
                // Back cannot return to signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity?.startActivity(intent)
            }
            .setNegativeButton("Cancel"){ dialog, id ->
                dialog.dismiss()
            }
            .create()
    }
}
