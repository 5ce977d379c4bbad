package io.miralix.purchase.ui.usecases

import com.android.billingclient.api.ProductDetails
import io.miralix.purchase.data.isFreeTrial
import io.miralix.signup.data.NetworkExternalPremiumProductRequest

class BuildExternalSubscriptionsUseCase {

  fun execute(purchaseToken: String,
      productDetails: ProductDetails,
      productType: String?
  ): NetworkExternalPremiumProductRequest = NetworkExternalPremiumProductRequest(
      purchasedToken = purchaseToken,
      productId = productDetails.productId,
      isTrial = isFreeTrial(productDetails).toString().lowercase(),
      productType = productType
  )
}
