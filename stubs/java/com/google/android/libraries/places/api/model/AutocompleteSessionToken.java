// Stand-in for the Google Places SDK's AutocompleteSessionToken (com.google.android.libraries.places:places, needs Google's service).
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final UUID id;

    private AutocompleteSessionToken(UUID id) {
        this.id = id;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID());
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
