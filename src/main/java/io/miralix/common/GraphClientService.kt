package io.miralix.common

import android.content.Context
import com.shopify.buy3.GraphClient

/**
 * Holds the Storefront client of the pet store, through which checkouts are created.
 */
open class GraphClientService(context: Context) {
    val client: GraphClient = GraphClient.build(context, SHOP_DOMAIN, STOREFRONT_ACCESS_TOKEN)

    private companion object {
        const val SHOP_DOMAIN = "petstore.example"
        const val STOREFRONT_ACCESS_TOKEN = ""
    }
}
