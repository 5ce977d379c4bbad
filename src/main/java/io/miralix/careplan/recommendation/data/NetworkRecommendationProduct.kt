/*
 * Maps one product entry of a recommendation payload to the domain RecommendationProduct.
 */
package io.miralix.careplan.recommendation.data

import io.miralix.careplan.recommendation.domain.RecommendationProduct

data class NetworkRecommendationProduct(
  val title: String,
  val variant_title: String?,
  val price: Double?,
  val variant_image_url: String?,
  val handle: String?,
  val external_product_id: String?,
  val external_variant_id: String?,
  val sku: String? = null,
) {
  /**
   * The arguments are positional, so their order must match the RecommendationProduct constructor.
   * Null strings become empty, while price stays nullable.
   */
  fun toDomain(): RecommendationProduct =
      RecommendationProduct(
          external_product_id.orEmpty(),
          external_variant_id.orEmpty(),
          handle.orEmpty(),
          price,
          sku.orEmpty(),
          title,
          variant_image_url.orEmpty(),
          variant_title.orEmpty(),
      )
}
