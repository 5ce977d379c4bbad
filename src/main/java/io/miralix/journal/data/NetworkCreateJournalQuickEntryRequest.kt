/*
 * Request body for creating a quick entry; Gson writes trackableId and trackableType under
 * snake_case keys.
 */
package io.miralix.journal.data

import com.google.gson.annotations.SerializedName

data class NetworkCreateJournalQuickEntryRequest(
    @SerializedName("trackable_id")
    var trackableId: String,
    @SerializedName("trackable_type")
    var trackableType: String,
    var name: String
)
