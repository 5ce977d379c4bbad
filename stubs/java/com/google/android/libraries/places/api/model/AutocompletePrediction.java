// Stand-in for the Google Places SDK's AutocompletePrediction (com.google.android.libraries.places:places, needs Google's service).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import androidx.annotation.Nullable;

public abstract class AutocompletePrediction {
    public abstract String getPlaceId();

    public abstract SpannableString getFullText(@Nullable CharacterStyle matchStyle);
}
