/*
 * Bundles the filters passed to fetchMedicationProducts; by default it uses a limit of 25 and
 * product type rx.
 */
package io.miralix.rxmedication.data

data class RequestMedicationParams (
    val categories: String,
    val query: String = "",
    val limit: Int = 25,
    val productTypes: String = "rx",
    val forAsyncRx: Boolean = true,
    val species: String = ""
) {
    /**
     * An empty query comes back as an empty string.
     */
    fun getQueryParam(): String {
        return if (query.isEmpty()) "" else query
    }

    fun getCategoriesParam(): String {
        return if (categories.isEmpty()) "" else categories
    }
}
