// Stand-in for the Shopify Storefront SDK (its server can't be reached): the outcome of a GraphClient call.
package com.shopify.buy3

/** Success carries the server's response; Failure the error that kept the call from getting one. */
sealed class GraphCallResult<out T> {
    class Success<out T>(val response: GraphResponse<T>) : GraphCallResult<T>()

    class Failure(val error: GraphError) : GraphCallResult<Nothing>()
}

/** The data a Storefront call answered with. */
class GraphResponse<out T>(val data: T?)

/** Why a call got no response. */
class GraphError(message: String) : Exception(message)
