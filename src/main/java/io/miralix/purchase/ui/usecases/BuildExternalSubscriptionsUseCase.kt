/*
 * Maps a purchase token and Play product details into the request that records an external premium
 * purchase. The free-trial Boolean is sent as the text "true" or "false".
 */
package io.miralix.purchase.ui.usecases

import com.android.billingclient.api.ProductDetails
import io.miralix.purchase.data.isFreeTrial
import io.miralix.signup.data.NetworkExternalPremiumProductRequest

class BuildExternalSubscriptionsUseCase {

  fun execute(purchaseToken: String,
      productDetails: ProductDetails,
      productType: String?
  ): NetworkExternalPremiumProductRequest = NetworkExternalPremiumProductRequest(
      external_purchase_id = purchaseToken,
      plan = productDetails.productId,
      free_trial = productDetails.isFreeTrial.toString().lowercase(),
      premium_product_type = productType
  )
}
