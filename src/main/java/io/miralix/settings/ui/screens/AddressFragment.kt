/*
 * Shows the user's billing and shipping addresses and lets either one be opened in a shared update
 * screen. On each resume the fragment registers observers on the view model's billingAddress and
 * shippingAddress LiveData, wires click handlers, asks the view model to load addresses, and then
 * fills the rows from addresses cached in SharedPrefManager. Observer callbacks with SUCCESS later
 * write the view model's data into the same rows. Before navigating to the update screen, a click
 * stores in the view model which kind ("billing" or "shipping") is being edited, together with its
 * current data.
 */
package io.miralix.settings.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.constants.Views
import io.miralix.core.Status
import io.miralix.manager.SharedPrefManager
import io.miralix.retrofit.AnalyticsInterface
import io.miralix.settings.ui.SettingsViewModel
import io.miralix.settings.utils.AddressUtils

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddressFragment : Fragment() {
    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so the selection stored by
     * setAddressUpdating stays in that instance after navigation leaves this fragment.
     */
    private val viewModelAddress: SettingsViewModel by sharedViewModel()

    private lateinit var buttonBackSettings: CardView

    private lateinit var buttonUpdateBilling: Button
    private lateinit var buttonUpdateShipping: Button

    private lateinit var textViewBillingAddress1: TextView
    private lateinit var textViewBillingAddress2: TextView
    private lateinit var textViewShippingAddress1: TextView
    private lateinit var textViewShippingAddress2: TextView

    private lateinit var billingConstraintLayout: ConstraintLayout
    private lateinit var shippingConstraintLayout: ConstraintLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_address, container, false)

        buttonBackSettings = view.findViewById(R.id.buttonBackSettings)

        buttonUpdateBilling = view.findViewById(R.id.buttonUpdateBilling)
        buttonUpdateShipping = view.findViewById(R.id.buttonUpdateShipping)

        textViewBillingAddress1 = view.findViewById(R.id.textViewBillingAddress1)
        textViewBillingAddress2 = view.findViewById(R.id.textViewBillingAddress2)
        textViewShippingAddress1 = view.findViewById(R.id.textViewShippingAddress1)
        textViewShippingAddress2 = view.findViewById(R.id.textViewShippingAddress2)

        billingConstraintLayout = view.findViewById(R.id.billingConstraintLayout)
        shippingConstraintLayout = view.findViewById(R.id.shippingConstraintLayout)

        // Both casts assume the host is an AppCompatActivity and throw ClassCastException
        // otherwise; the action bar title is hidden, leaving the toolbar with only the layout's
        // own views.
        val toolbar = view.findViewById(R.id.toolbarAddress) as Toolbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)

        // Both analytics events fire on every view creation, so returning to this screen from the
        // back stack records another screen view.
        AnalyticsInterface.trackViewEvent(Views.ProfileAddresses.value)
        Analytics.with(requireContext()).screen("addresses_screen", Properties())

        return view
    }

    override fun onResume() {
        super.onResume()
        // Observers use viewLifecycleOwner, so the view must already exist, which holds once
        // onResume runs.
        observeLiveData()
        prepareOnCLickListener()
        viewModelAddress.getAddress()

        // Runs right after getAddress, reading only preferences; it does not wait for the view
        // model's result.
        setData()
    }

    /**
     * Four views lead to two outcomes: each row and its button pass the same kind and data. The
     * data is null when the LiveData has no value yet.
     */
    private fun prepareOnCLickListener() {

        buttonUpdateBilling.setOnClickListener {
            viewModelAddress.setAddressUpdating("billing", viewModelAddress.billingAddress.value?.data)
            findNavController().navigate(R.id.action_addressFragment_to_addressUpdateFragment)
        }

        buttonUpdateShipping.setOnClickListener {
            viewModelAddress.setAddressUpdating("shipping", viewModelAddress.shippingAddress.value?.data)
            findNavController().navigate(R.id.action_addressFragment_to_addressUpdateFragment)
        }

        billingConstraintLayout.setOnClickListener {
            viewModelAddress.setAddressUpdating("billing", viewModelAddress.billingAddress.value?.data)
            findNavController().navigate(R.id.action_addressFragment_to_addressUpdateFragment)
        }

        shippingConstraintLayout.setOnClickListener {
            viewModelAddress.setAddressUpdating("shipping", viewModelAddress.shippingAddress.value?.data)
            findNavController().navigate(R.id.action_addressFragment_to_addressUpdateFragment)
        }

        // Uses an explicit navigation action to the profile destination rather than popping the
        // back stack.
        buttonBackSettings.setOnClickListener {
            findNavController().navigate(R.id.action_addressFragment_to_profileFragment)
        }
    }

    // Fills the address rows from the addresses stored in the shared preferences.
    private fun setData() {

        // An empty cached billing address hides both rows and relabels the button as add. Nothing
        // in setData makes the rows visible again; only a SUCCESS callback with data does that.
        if (!AddressUtils.isEmpty(SharedPrefManager.default.homeAddress)) {
            textViewBillingAddress1.text =
                AddressUtils.getFormattedStreetAddress(SharedPrefManager.default.homeAddress)
            textViewBillingAddress2.text =
                AddressUtils.getFormattedCityAddress(SharedPrefManager.default.homeAddress)
        } else {
            textViewBillingAddress1.gone()
            textViewBillingAddress2.gone()

            buttonUpdateBilling.text = getString(R.string.general_add)
        }

        // Same handling as billing, applied to the cached shipping address.
        if (!AddressUtils.isEmpty(SharedPrefManager.default.shippingAddress)) {
            textViewShippingAddress1.text =
                AddressUtils.getFormattedStreetAddress(SharedPrefManager.default.shippingAddress)
            textViewShippingAddress2.text =
                AddressUtils.getFormattedCityAddress(SharedPrefManager.default.shippingAddress)
        } else {
            textViewShippingAddress1.gone()
            textViewShippingAddress2.gone()

            buttonUpdateShipping.text = getString(R.string.general_add)
        }
    }

    /**
     * Bound to viewLifecycleOwner, so delivery stops once the view is destroyed and no callback
     * touches the lateinit views afterwards.
     */
    private fun observeLiveData() {
        viewModelAddress.billingAddress.observe(viewLifecycleOwner, Observer { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // A SUCCESS with null data is shown the same way as an empty cached address:
                    // hidden rows and an add button.
                    if (outcome.data != null) {
                        textViewBillingAddress1.visible()
                        textViewBillingAddress2.visible()
                        // Server data is formatted with formatAddress1 and formatAddress2 on the
                        // data object, not with AddressUtils as in setData.
                        textViewBillingAddress1.text = outcome.data.formatAddress1()
                        textViewBillingAddress2.text = outcome.data.formatAddress2()
                    } else {
                        textViewBillingAddress1.gone()
                        textViewBillingAddress2.gone()

                        buttonUpdateBilling.text = getString(R.string.general_add)
                    }
                }
                // An error only shows a toast; the rows keep whatever setData or an earlier
                // success wrote. Every other status falls through to the empty branch.
                Status.ERROR -> {
                    Toast.makeText(
                        requireContext(),
                        "Sorry, something went wrong",
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {
                }
            }
        })

        // Mirrors the billing observer for the shipping rows and button.
        viewModelAddress.shippingAddress.observe(viewLifecycleOwner, Observer { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    if (outcome.data != null) {
                        textViewShippingAddress1.visible()
                        textViewShippingAddress2.visible()
                        textViewShippingAddress1.text = outcome.data.formatAddress1()
                        textViewShippingAddress2.text = outcome.data.formatAddress2()
                    } else {
                        textViewShippingAddress1.gone()
                        textViewShippingAddress2.gone()

                        buttonUpdateShipping.text = getString(R.string.general_add)
                    }
                }
                Status.ERROR -> {
                    Toast.makeText(
                        requireContext(),
                        "Sorry, something went wrong",
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {
                }
            }
        })
    }
}
