package io.miralix.product

import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.product.ui.ProductViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** The product detail screen's variants, looked up by the product handle that its callers pass. */
class ProductVariantsTest : AppTest() {
    @Test
    fun theVariantsOfTheHandleAreListedWithTheirPrices() {
        signIn()
        val product = get<ProductViewModel>()
        product.productVariantHandle.value = "slow-feeder-bowl"
        product.getProductVariants()
        val variants = await("the variants") { product.productVariants.value }
        assertEquals(Status.SUCCESS, variants.status)
        assertEquals(listOf("Large" to 18.5, "Small" to 14.5), variants.data!!.map { it.variantTitle to it.price })
        assertEquals(listOf("70011", "70012"), variants.data!!.map { it.externalVariantId })
    }
}
