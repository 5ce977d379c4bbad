package io.miralix.chat.domain

import android.content.Context

/**
 * The product variant module's Storefront client: the same client as the chat's, under its own
 * type so that both modules can declare one.
 */
class GraphClientService(context: Context) : io.miralix.common.GraphClientService(context)
