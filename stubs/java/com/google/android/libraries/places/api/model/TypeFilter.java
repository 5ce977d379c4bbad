// Stand-in for the Google Places SDK's TypeFilter (com.google.android.libraries.places:places, needs Google's service).
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}
