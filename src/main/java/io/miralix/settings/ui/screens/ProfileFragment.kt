/*
 * Shows the user's profile screen. It displays name, email, a formatted phone number and a version
 * label, plus cards that open a web view, order history, addresses, contact-info editing,
 * reminders and a logout dialog. onCreateView inflates the layout, makes the status bar white,
 * binds every view field and installs the toolbar as the host's action bar, so it must run before
 * onResume touches those lateinit fields. Each onResume wires the click handlers, observes user
 * data in the activity-scoped SettingsViewModel and fills the texts from SharedPrefManager.
 * onPause clears analytics disposables.
 */
package io.miralix.settings.ui.screens

import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController

import io.miralix.R
import io.miralix.activity.webview.WebViewActivity
import io.miralix.constants.Views
import io.miralix.core.Status
import io.miralix.fragment.AlertDialogFragment
import io.miralix.manager.SharedPrefManager
import io.miralix.order.ui.OrderHistoryActivity
import io.miralix.retrofit.AnalyticsInterface
import io.miralix.settings.segment.trackSettingsToPetSelection
import io.miralix.settings.segment.trackSettingsToReminders
import io.miralix.settings.ui.SettingsViewModel

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

const val REALEASE_BUILD = "release"
/**
 * Extra key for the page address put on the web view intent; WEB_VIEW_TITLE is the matching key
 * for its title.
 */
const val WEB_VIEW_URL = "URL"
const val API = "https://api.petcare-staging.example"
const val WEB_VIEW_TITLE = "TITLE"

class ProfileFragment : Fragment() {

    private lateinit var manageSubscriptions: CardView
    private lateinit var orderHistory: CardView
    private lateinit var cardReminders: CardView
    private lateinit var addresses: CardView
    private lateinit var logout: TextView
    private lateinit var textViewName: TextView
    private lateinit var textViewEmail: TextView
    private lateinit var textViewPhoneNumber: TextView
    private lateinit var buttonUpdateContactInfo: TextView
    private lateinit var buttonBackSettings: CardView
    private lateinit var buildVersion: TextView
    /**
     * Resolved on first use from the host activity's ViewModelStore, so this fragment shares one
     * SettingsViewModel instance with other fragments of the same activity.
     */
    private val viewModelProfile by lazy {
        getSharedViewModel<SettingsViewModel>(
            from = {
                activity as ViewModelStoreOwner
            }
        )
    }
    var url = "https://members.petcare.example/member/subscriptions?mobile_in_app_view=true"
    /**
     * Read once when the fragment object is constructed, so later preference changes do not update
     * this field.
     */
    var plan = SharedPrefManager.default.getPlan()
    lateinit var sku: String
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        // Translucent status must be cleared for the status bar colour set next to take effect.
        requireActivity().window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.white)
        manageSubscriptions = view.findViewById(R.id.mananageSubscriptions)
        orderHistory = view.findViewById(R.id.orderHistory)
        cardReminders = view.findViewById(R.id.cardReminders)
        addresses = view.findViewById(R.id.addresses)
        logout = view.findViewById(R.id.logout)
        textViewName = view.findViewById(R.id.textViewName)
        textViewEmail = view.findViewById(R.id.textViewEmail)
        textViewPhoneNumber = view.findViewById(R.id.textViewPhoneNumber)
        buildVersion = view.findViewById(R.id.buildVersion)
        buttonUpdateContactInfo = view.findViewById(R.id.buttonUpdateContactInfo)
        buttonBackSettings = view.findViewById(R.id.buttonBackSettings)
        // The host must be an AppCompatActivity or these casts throw; the default title is hidden
        // and only the toolbar's own views show.
        val toolbar: Toolbar = view.findViewById(R.id.toolbarSettings)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        // Sent every time the view is created, including after returning from the back stack.
        AnalyticsInterface.trackViewEvent(Views.Profile.value)
        return view
    }

    override fun onResume() {
        super.onResume()
        prepareOnCLickListener()
        observeLiveData()
        setValues()
    }

    private fun setValues() {
        // Texts always come from SharedPrefManager, never from the view model result, so this can
        // run before any user data loads.
        textViewName.text = SharedPrefManager.default.getUserName()
        textViewEmail.text = SharedPrefManager.default.getEmail()
        // formatNumber uses the device's country as the default region for grouping digits, and
        // the formatted number is inserted into the string resource's prefix format.
        textViewPhoneNumber.text = resources.getString(
            R.string.cell_phone_format_prefix,
            PhoneNumberUtils.formatNumber(
                SharedPrefManager.default.getPhoneNumber(),
                Locale.getDefault().country
            )
        )
        // The version shown is a fixed literal passed into the format string, not read from the
        // installed package.
        buildVersion.text =
            String.format(getString(R.string.flow_menu_version), "47 (798)")
    }

    private fun prepareOnCLickListener() {
        manageSubscriptions.setOnClickListener {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            // The web view receives both the target address and a localized title through the
            // extra keys above.
            intent.putExtra(
                WEB_VIEW_URL,
                "https://apis.petcare.example//member/subscriptions"
            )
            intent.putExtra(WEB_VIEW_TITLE, getString(R.string.manage_subscription_title))
            startActivity(intent)
        }
        addresses.setOnClickListener {
            findNavController().navigate(R.id.action_profileFragment_to_addressFragment)
        }
        logout.setOnClickListener {
            // Logout only shows a confirmation dialog under the tag "LogoutConfirm"; nothing is
            // cleared here.
            AlertDialogFragment().show(requireActivity().supportFragmentManager, "LogoutConfirm")
        }
        orderHistory.setOnClickListener {
            startActivity(Intent(requireContext(), OrderHistoryActivity::class.java))
        }
        buttonUpdateContactInfo.setOnClickListener {
            findNavController().navigate(R.id.action_profileFragment_to_profileInfoFragment)
        }
        buttonBackSettings.setOnClickListener {
            // Finishes the whole host activity instead of popping the navigation back stack.
            requireActivity().finish()
        }
        cardReminders.setOnClickListener {
            // Navigation happens first, then the event is chosen from the shared pets list:
            // exactly one pet records the reminders event, while zero pets, two pets or a list not
            // yet loaded (null) record the pet-selection event.
            findNavController().navigate(R.id.action_profileFragment_to_remindersListFragment)
            val petsList = viewModelProfile.petsList.value?.data
            if (petsList?.size == 1) {
                requireActivity().trackSettingsToReminders()
            } else {
                requireActivity().trackSettingsToPetSelection()
            }
        }
    }

    private fun observeLiveData() {
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed. Both ERROR and
        // SUCCESS refresh the texts from preferences, and any other status is ignored.
        viewModelProfile.user.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.ERROR,
                Status.SUCCESS -> {
                    setValues()
                }
                else -> {}
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, pairing with the view event sent when the view is created.
        AnalyticsInterface.clearDisposables()
    }
}
