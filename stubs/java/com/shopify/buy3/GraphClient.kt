// Stand-in for the Shopify Storefront SDK (its server can't be reached): a client for one shop's Storefront API. A
// checkoutCreate mutation creates the checkout on the local backend stand-in (miralix.api.baseUrl), which keeps it open
// at its web URL: no payment is ever taken. Where that server can't be reached, every call fails.
package com.shopify.buy3

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.graphql.support.ID
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class GraphClient private constructor(private val shopDomain: String) {

    fun mutateGraph(query: Storefront.MutationQuery): MutationGraphCall = MutationGraphCall(shopDomain, query)

    companion object {
        /** A client for https://<shopDomain>/api/graphql, authorised by the Storefront access token. */
        @JvmStatic
        fun build(context: Context, shopDomain: String, accessToken: String): GraphClient = GraphClient(shopDomain)
    }
}

/** One mutation ready to send. */
class MutationGraphCall internal constructor(
    private val shopDomain: String,
    private val query: Storefront.MutationQuery
) {
    /** Sends the mutation; the callback runs on a background thread, with a Failure when the server can't be reached. */
    fun enqueue(callback: (GraphCallResult<Storefront.Mutation>) -> Unit) {
        calls.execute {
            val result = try {
                GraphCallResult.Success(GraphResponse(checkoutCreate()))
            } catch (e: IOException) {
                GraphCallResult.Failure(GraphError("Storefront API of $shopDomain is unreachable; not sent: $query"))
            }
            callback(result)
        }
    }

    /** Creates the checkout for the mutation's line items: its id, the line items as sent and its web URL. */
    private fun checkoutCreate(): Storefront.Mutation {
        val items = query.checkoutCreateInput?.lineItems?.value.orEmpty()
        val request = JsonObject().apply {
            add("line_items", JsonArray().apply {
                items.forEach { item ->
                    add(JsonObject().apply { addProperty("variant_id", item.variantId.toString()); addProperty("quantity", item.quantity) })
                }
            })
        }
        val base = System.getProperty("miralix.api.baseUrl", "https://api.service.example/")
        val connection = URL(base + "checkouts").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(request.toString().toByteArray()) }
        val reply = connection.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
        val checkout = Storefront.Checkout().apply {
            responseData["id"] = ID("gid://shopify/Checkout/" + reply["token"].asString)
            responseData["lineItems"] = items
            responseData["webUrl"] = reply["web_url"].asString
        }
        val payload = Storefront.CheckoutCreatePayload().apply {
            responseData["checkout"] = checkout
            responseData["userErrors"] = ArrayList<Storefront.UserError>()
        }
        return Storefront.Mutation().apply { responseData["checkoutCreate"] = payload }
    }

    private companion object {
        val calls = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "storefront-call").apply { isDaemon = true }
        }
    }
}
