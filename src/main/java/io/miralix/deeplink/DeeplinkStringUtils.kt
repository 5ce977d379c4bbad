package io.miralix.deeplink

/**
 * Reads the parts of a deep link string that DeepLinkDispatcher needs, for links such as
 * https://links.petapp.example/pets/42/consult-summary/7 or .../academy/courses/12/lessons/3.
 */
object DeeplinkStringUtils {

    /** True when the link contains any of the given path fragments (case is ignored). */
    fun String.intentContains(deepLinks: List<String>): Boolean =
        deepLinks.any { contains(it, ignoreCase = true) }

    /** Pharmacy links open the store on its medication tab. */
    fun String.isPharmacy(): Boolean =
        contains("/pharmacy", ignoreCase = true) || contains("/store/false", ignoreCase = true)

    /**
     * The last numeric path segment: 12 for .../courses/12, and 3 for .../courses/12/lessons/3,
     * which is why the dispatcher cuts a lesson link before "/lesson" to read its course.
     */
    fun String.getCourseId(): Int? =
        Regex("/(\\d+)(?=[/?#]|$)").findAll(this).lastOrNull()?.groupValues?.get(1)?.toIntOrNull()

    /** The segment after /pets/, when another segment follows it (/pets/records has none). */
    fun String.getPetId(): String? = segmentAfter("/pets/", needsFollowingSegment = true)

    fun String.getArticleId(): String? = segmentAfter("/article/")

    fun String.getRecommendationCategory(): String? = segmentAfter("/categories/")

    fun String.getConsultSummaryId(): String? = segmentAfter("/consult-summary/")

    private fun String.segmentAfter(prefix: String, needsFollowingSegment: Boolean = false): String? {
        val suffix = if (needsFollowingSegment) "(?=/)" else ""
        return Regex("${Regex.escape(prefix)}([^/?#]+)$suffix", RegexOption.IGNORE_CASE)
            .find(this)?.groupValues?.get(1)
    }
}
