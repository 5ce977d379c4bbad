/*
 * Product attached to a recommendation; equality and hashing deliberately ignore price, sku,
 * titles and other fields.
 */
package io.miralix.careplan.recommendation.domain

data class RecommendationProduct(
    val externalProductId: String,
    val externalVariantId: String,
    val handle: String,
    val price: Double?,
    val sku: String,
    val title: String,
    val variantImageUrl: String,
    val variantTitle: String,
) {
    /**
     * Two products count as equal when externalProductId and variantImageUrl match, even if price
     * or titles differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is RecommendationProduct) {
            return other.externalProductId == this.externalProductId &&
                    other.variantImageUrl == this.variantImageUrl
        } else {
            super.equals(other)
        }
    }

    /**
     * Hashes the same two fields equals compares, so equal products always share a hash.
     */
    override fun hashCode(): Int {
        var result = externalProductId.hashCode()
        result = 31 * result + variantImageUrl.hashCode()
        return result
    }
}
