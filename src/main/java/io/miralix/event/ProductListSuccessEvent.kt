/*
 * Carries a Product array whose contents stay mutable even though the property is val.
 */
package io.miralix.event

import io.miralix.models.store.Product

class ProductListSuccessEvent(val products: Array<Product>)
