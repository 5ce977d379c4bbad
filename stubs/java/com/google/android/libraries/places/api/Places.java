// Stand-in for the Google Places SDK (com.google.android.libraries.places:places, needs Google's service): a local
// client that computes autocomplete predictions and place details from a small list of US addresses
// (standin/places/us-addresses.csv: street, city, state, zip, latitude, longitude).
package com.google.android.libraries.places.api;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {
    /** CommonStatusCodes.ERROR */
    private static final int ERROR = 13;
    /** As many predictions as the service answers at most. */
    private static final int MAX_PREDICTIONS = 5;

    private static String apiKey;

    private Places() {
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    /**
     * The Places SDK throws here when initialize has not been called first; this stub returns a
     * client either way.
     */
    public static PlacesClient createClient(Context context) {
        return new LocalPlacesClient();
    }

    /** One address of the list; its place id is its line number in the file. */
    private static final class UsAddress {
        final String id;
        final String street;
        final String city;
        final String state;
        final String zip;
        final LatLng latLng;
        final String[] words;

        UsAddress(String id, String[] columns) {
            this.id = id;
            street = columns[0];
            city = columns[1];
            state = columns[2];
            zip = columns[3];
            latLng = new LatLng(Double.parseDouble(columns[4]), Double.parseDouble(columns[5]));
            words = (street + " " + city + " " + state + " " + zip).toLowerCase(Locale.US).split("[^a-z0-9]+");
        }

        /** Every typed word begins one of the address's words, as "12 oak spr" matches "1200 Oak Avenue, Springfield". */
        boolean matches(String[] typed) {
            for (String word : typed) {
                boolean found = word.isEmpty();
                for (String own : words) {
                    found = found || own.startsWith(word);
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final class LocalPlacesClient implements PlacesClient {
        private final List<UsAddress> addresses = new ArrayList<>();

        LocalPlacesClient() {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("/standin/places/us-addresses.csv"), StandardCharsets.UTF_8))) {
                reader.readLine();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        addresses.add(new UsAddress("us-address-" + (addresses.size() + 1), line.split(",")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("the address list can't be read", e);
            }
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            // Only the query is used: the request's bounds, country, type filter and session token
            // are ignored. Predictions come in file order, limited to the first five matches, not
            // ranked as the service ranks them.
            String[] typed = request.getQuery().trim().toLowerCase(Locale.US).split("[^a-z0-9]+");
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (UsAddress address : addresses) {
                if (predictions.size() < MAX_PREDICTIONS && address.matches(typed)) {
                    predictions.add(new AutocompletePrediction() {
                        @Override
                        public String getPlaceId() {
                            return address.id;
                        }

                        @Override
                        public SpannableString getFullText(CharacterStyle matchStyle) {
                            return new SpannableString(address.street + ", " + address.city + ", " + address.state + ", USA");
                        }
                    });
                }
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse() {
                @Override
                public List<AutocompletePrediction> getAutocompletePredictions() {
                    return predictions;
                }
            });
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            // The requested fields are ignored, so every place found carries its name, address and
            // location.
            for (UsAddress address : addresses) {
                if (address.id.equals(request.getPlaceId())) {
                    Place place = new Place() {
                        @Override
                        public String getName() {
                            return address.street;
                        }

                        @Override
                        public String getAddress() {
                            return address.street + ", " + address.city + ", " + address.state + " " + address.zip + ", USA";
                        }

                        @Override
                        public LatLng getLatLng() {
                            return address.latLng;
                        }
                    };
                    return Tasks.forResult(new FetchPlaceResponse() {
                        @Override
                        public Place getPlace() {
                            return place;
                        }
                    });
                }
            }
            return Tasks.forException(new ApiException(ERROR, "no place with id " + request.getPlaceId()));
        }
    }
}
