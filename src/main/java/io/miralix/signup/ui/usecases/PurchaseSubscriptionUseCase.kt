package io.miralix.signup.ui.usecases

import com.android.billingclient.api.AcknowledgePurchaseParams
import io.miralix.signup.domain.SignUpRepositoryInterface

class PurchaseSubscriptionUseCase(private val signUpRepository: SignUpRepositoryInterface) {
    /**
     * Params for acknowledging the subscription purchase identified by its purchase token.
     */
    fun buildAcknowledgeParams(purchaseToken: String): AcknowledgePurchaseParams =
        signUpRepository.buildPurchaseTokenAcknowledgementParams(purchaseToken)
}
