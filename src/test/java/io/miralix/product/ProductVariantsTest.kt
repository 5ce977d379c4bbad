/*
 * Checks product variants loaded by handle, through ProductViewModel and the product screen:
 * titles, prices and external ids for a handle, the product opened from a consult summary's buy
 * button, and a buy-now checkout for the selected variant. The screen tests wait for the variant
 * spinner to have entries before reading or clicking it. The checkout test compares the opened
 * tab's URL with the backend's last stored checkout.
 */
package io.miralix.product

import android.content.Intent
import android.view.View
import android.widget.Spinner
import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.R
import io.miralix.consultsummary.ui.ConsultSummaryActivity
import io.miralix.core.Status
import io.miralix.product.ui.ProductViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The product detail screen's variants, looked up by the product handle that its callers pass. */
class ProductVariantsTest : AppTest() {
    @Test
    fun theVariantsOfTheHandleAreListedWithTheirPrices() {
        signIn()
        val product = get<ProductViewModel>()
        // The handle is set on its LiveData before getProductVariants, which reads it for the
        // lookup.
        product.productVariantHandle.value = "slow-feeder-bowl"
        product.getProductVariants()
        val variants = await("the variants") { product.productVariants.value }
        assertEquals(Status.SUCCESS, variants.status)
        // Large comes before Small, and prices are compared as doubles.
        assertEquals(listOf("Large" to 18.5, "Small" to 14.5), variants.data!!.map { it.variantTitle to it.price })
        assertEquals(listOf("70011", "70012"), variants.data!!.map { it.externalVariantId })
    }

    @Test
    fun buyOnAConsultsRecommendationShowsItsProduct() {
        signIn()
        // The pet and consult ids are passed as the extras the summary screen reads.
        val consult = Intent().putExtra("Pet_ID", "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01").putExtra("Consult_ID", "801")
        val summary = Robolectric.buildActivity(ConsultSummaryActivity::class.java, consult).setup().get()
        // The buy button is a container, and the click goes to its inner buttonSecondaryAction
        // view.
        await("the product card") { summary.findViewById<View>(R.id.buttonBuy)?.findViewById<View>(R.id.buttonSecondaryAction) }.performClick()
        val opened = shadowOf(summary).nextStartedActivity
        val screen = Robolectric.buildActivity(ProductActivity::class.java, opened).setup().get()
        val spinner = await("the variants") { screen.findViewById<Spinner>(R.id.spinnerProductDetail).adapter?.takeIf { it.count > 0 } }
        // The started intent passes 7002 as handle_name, and that product's spinner lists a single
        // Poultry entry.
        assertEquals("7002" to listOf("Poultry"), opened.getStringExtra("handle_name") to (0 until spinner.count).map { spinner.getItem(it) })
    }

    @Test
    fun buyNowCreatesAnOpenCheckoutOfTheChosenVariant() {
        signIn()
        val intent = Intent().putExtra("handle_name", "slow-feeder-bowl").putExtra("product_name", "Slow-feeder bowl")
        val screen = Robolectric.buildActivity(ProductActivity::class.java, intent).setup().get()
        await("the variants") { screen.findViewById<Spinner>(R.id.spinnerProductDetail).adapter?.takeIf { it.count > 0 } }
        // No variant is picked, so the purchase uses the spinner's first entry, Large, whose id
        // 70011 the checkout must carry.
        screen.findViewById<View>(R.id.buttonPurchaseProduct).performClick()

        val tab = await("the checkout tab") { shadowOf(screen).nextStartedActivity }
        // The last stored checkout is taken to be the one this click created.
        val checkout = JsonParser.parseString(backend.records("checkouts").last()).asJsonObject
        assertEquals(checkout["web_url"].asString, tab.data.toString())
        assertTrue(tab.data.toString().startsWith(backend.baseUrl + "checkouts/"))
        // The line item's variant_id is stored Base64-encoded; decoding it gives the global id
        // ending in 70011.
        assertEquals("gid://shopify/ProductVariant/70011", String(java.util.Base64.getDecoder().decode(
            checkout["line_items"].asJsonArray.single().asJsonObject["variant_id"].asString)))
        // A JSON null completed_at shows that the checkout is still open.
        assertTrue(checkout["completed_at"].isJsonNull)
    }
}
