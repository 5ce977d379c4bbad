/*
 * Wraps the Google Places SDK for US address entry. initializePlaces must run first, because
 * placesClient and token are lateinit. fetchAutocompleteData turns predictions inside BOUNDS into
 * Address objects for a listener. performGetPlaceRequest fetches one place and parses its address
 * into the shared street, city, state, zipCode, lat and lng fields before calling onPlaceParsed,
 * so callers read those fields after the callback. When a request fails, the error is at most
 * logged and neither listener is called.
 */
package io.miralix.manager

import android.app.Activity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import io.miralix.helper.LogHelper
import io.miralix.models.Address

object GeoDataManager {

    var zipCode = ""
        private set
    var street = ""
        private set
    var city = ""
        private set
    var state = ""
        private set
    private var stateCode = ""
    var unit = ""
        private set
    var googleAddress = ""
        private set

    var lat = ""
        private set
    var lng = ""
        private set

    // The Java accessor forms that callers use, beside the Kotlin properties.
    @JvmName("getZipCode_2") fun getZipCode(): String = zipCode
    @JvmName("getStreet_2") fun getStreet(): String = street
    @JvmName("getCity_2") fun getCity(): String = city
    @JvmName("getState_2") fun getState(): String = state

    //Places
    lateinit var placesClient: PlacesClient
    lateinit var token: AutocompleteSessionToken


    /**
     * Resets the parsed fields so values from an earlier place are not read after a new lookup.
     */
    fun clearData(){
        zipCode = ""
        street = ""
        city = ""
        state = ""
        stateCode = ""
        googleAddress = ""
        lat = ""
        lng = ""
    }


    private val southWest = LatLng(24.9493, -125.0011)
    private  val northEast = LatLng(49.5904, -66.9326)
    /**
     * Used as a location restriction, so predictions outside this rectangle are left out, not just
     * ranked lower.
     */
    var BOUNDS = RectangularBounds.newInstance(southWest, northEast);

    /**
     * Initializes the SDK only once, but each call replaces the client and starts a new session
     * token that later autocomplete requests share.
     */
    fun initializePlaces(activity: Activity){
        if (!Places.isInitialized()) {
            Places.initialize(activity, "YOUR_GOOGLE_PLACES_API_KEY")
        }
        // Create a new Places client instance.
        placesClient = Places.createClient(activity)

        val placeField = Place.Field.ID
        token = AutocompleteSessionToken.newInstance()
    }

    fun performGetPlaceRequest(placeId: String, listener: PlaceReadyListener) {

        // Specify fields.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)

        // Get a Place object
        val placeRequest = FetchPlaceRequest.builder(placeId, fields).build()

        placesClient.fetchPlace(placeRequest)
            .addOnSuccessListener { response: FetchPlaceResponse ->
                val place = response.place

                street = place.name ?: ""
                googleAddress = place.address ?: ""
                LogHelper.w("GeoDataManager", "Place found: ${googleAddress}")

                // Splits the formatted address on comma and space and expects at least three
                // parts: for "A, B, C D, E" city is B, state is C and zipCode is D, and a third
                // part without a space leaves zipCode unchanged.
                city = place.address!!.split(", ")[1]
                var stateAndZip = place.address!!.split(", ")[2]

                if(stateAndZip.length>0){
                    val stateData = stateAndZip.split(" ")
                    this.state = stateData[0]
                    if(stateData.size>1){
                        zipCode = stateData[1]
                    }
                }

                // LAT_LNG is in the requested field list; the coordinates are kept as text.
                lat = place.latLng!!.latitude.toString()
                lng =  place.latLng!!.longitude.toString()

                // Called only after every field is set, so the listener sees a complete result.
                listener.onPlaceParsed()

            }.addOnFailureListener { exception: Exception ->
                if (exception is ApiException) {
                    LogHelper.e("GeoDataManager", "Place not found: " + exception.localizedMessage)
                }
            }
    }

    interface PlaceReadyListener {
        fun onPlaceParsed()
    }

    interface AddressesListListener {
        fun onAddressesListReady(list: List<Address>)
    }

    fun fetchAutocompleteData(mask: String, listener: AddressesListListener) {
        // Every request carries the session token from initializePlaces and is limited to address
        // results in the US.
        val request = FindAutocompletePredictionsRequest.builder()
            .setLocationRestriction(BOUNDS)
            .setCountry("us")
            .setTypeFilter(TypeFilter.ADDRESS)
            .setSessionToken(token)
            .setQuery(mask)
            .build()

        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                val addresses = ArrayList<Address>()
                for (prediction in response.autocompletePredictions) {
                    val address = Address(prediction.placeId.toString())

                    // getFullText(null) gives plain text without styling; for "A, B, C, E" the
                    // text from the last comma is dropped, which gives fullAddress "A, B, C" and
                    // streetAddress "A", so the text must contain a comma.
                    val rawAddress = prediction.getFullText(null).toString()
                    val tempAddress =
                        rawAddress.subSequence(0, rawAddress.lastIndexOf(",")).toString()
                    address.fullAddress = tempAddress
                    address.streetAddress =
                        tempAddress.subSequence(0, rawAddress.indexOf(",")).toString()

                    addresses.add(address)
                }
                // The list may be empty when there are no predictions; the listener still receives
                // it.
                listener.onAddressesListReady(addresses)
            }.addOnFailureListener { exception: Exception ->
                if (exception is ApiException) {
                    LogHelper.w("GeoDataManager", "Place not found: " + exception.statusCode)
                }
            }
    }
}
