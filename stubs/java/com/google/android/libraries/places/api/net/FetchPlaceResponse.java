// Stand-in for the Google Places SDK's FetchPlaceResponse (com.google.android.libraries.places:places, needs Google's service).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public abstract class FetchPlaceResponse {
    public abstract Place getPlace();
}
