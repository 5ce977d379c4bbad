/*
 * Fills the street address field's dropdown with autocomplete results. When a result is picked, it
 * requests that place's details and copies the city, state and zip into the form. It writes
 * straight into the fragment's views, and it reads the place fields from GeoDataManager only
 * inside onPlaceParsed, once the request has completed.
 */
package io.miralix.settings.ui.screens

import android.widget.ArrayAdapter
import io.miralix.R
import io.miralix.manager.GeoDataManager
import io.miralix.models.Address

/**
 * Shows autocomplete address results and fills the form from the chosen place
 */
class AddressUpdateAddressesListener internal constructor(private val fragment: AddressUpdateFragment)
    : GeoDataManager.AddressesListListener {
    override fun onAddressesListReady(addresses: List<Address>) {
        val adapter = ArrayAdapter(
                fragment.requireContext(),
                R.layout.address_prediction_item,
                addresses
        )
        fragment.editStreetAddress.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        // The tapped Address comes from the adapter: its street text is set at once, while its id
        // drives the place lookup.
        fragment.editStreetAddress.setOnItemClickListener { parent, _, position, _ ->
            fragment.editStreetAddress.setText((parent.getItemAtPosition(position) as Address).streetAddress)
            GeoDataManager.performGetPlaceRequest(
                (parent.getItemAtPosition(position) as Address)
                    .id,
                object : GeoDataManager.PlaceReadyListener {
                    override fun onPlaceParsed() {
                        fragment.editCity.setText(GeoDataManager.city)
                        fragment.editState.setText(GeoDataManager.state)
                        // An empty state list is used when the prescribing-state data has not
                        // loaded, so the abbreviation lookup never receives null.
                        fragment.selectState(
                                fragment.getStateByAbbreviation(
                                        GeoDataManager.state,
                                        fragment.settingsViewModel.prescribingState.value?.data?.states ?: listOf()
                                )
                        )
                        fragment.editZipCode.setText(GeoDataManager.zipCode)
                    }
                })
        }
    }
}
