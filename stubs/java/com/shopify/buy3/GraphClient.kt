// Stand-in for the Shopify Storefront SDK (its server can't be reached): a client for one shop's Storefront API; every call fails, as no server is reachable.
package com.shopify.buy3

import android.content.Context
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
    /** Sends the mutation; the callback runs on a background thread with a Failure, the server being unreachable. */
    fun enqueue(callback: (GraphCallResult<Storefront.Mutation>) -> Unit) {
        calls.execute {
            callback(GraphCallResult.Failure(GraphError("Storefront API of  is unreachable; not sent: ")))
        }
    }

    private companion object {
        val calls = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "storefront-call").apply { isDaemon = true }
        }
    }
}
