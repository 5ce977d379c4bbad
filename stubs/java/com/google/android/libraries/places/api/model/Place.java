// Stand-in for the Google Places SDK's Place (com.google.android.libraries.places:places, needs Google's service).
package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {
    @Nullable
    public abstract String getName();

    @Nullable
    public abstract String getAddress();

    @Nullable
    public abstract LatLng getLatLng();

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }
}
