/*
 * Caches the product catalogue in memory and derives views from it: the cheapest product of each
 * productGroup, all variants of one group, and lookup by id. setProducts replaces the whole cache,
 * and every other method reads it.
 */
package io.miralix.manager

import io.miralix.models.store.Product

object ProductManager {
    private val products = ArrayList<Product>()

    fun setProducts(data: Array<Product>) {
        products.clear()
        products.addAll(data)
    }

    /**
     * Keeps the lowest-priced product of each group in input order, and on equal prices the
     * earlier one stays. For group A at 10 then 8, the product at 8 replaces the first and moves
     * to the end of the result. Prices must be non-null whenever two products share a group.
     */
    fun groupedProducts(): ArrayList<Product> {
        val productsResult = arrayListOf<Product>()
        for (product in products) {
            val groupProduct = findProductInGroup(productsResult, product)
            if (groupProduct == null) {
                productsResult.add(product)
            } else if (product.price!! < groupProduct.price!!) {
                productsResult.remove(groupProduct!!)
                productsResult.add(product)
            }
        }

        return productsResult
    }

    /**
     * Groups are compared with ==, so products with a null productGroup fall into one group.
     */
    private fun findProductInGroup(groupedProducts: ArrayList<Product>, product: Product): Product? {
        for (item in groupedProducts) {
            if (item.productGroup == product.productGroup) {
                return item
            }
        }
        return null
    }

    fun getProductVariants(product: Product): java.util.ArrayList<Product> {
        val variantsResult = arrayListOf<Product>()

        for (item in products) {
            // Both groups are asserted non-null, so a null group on the argument or any cached
            // product throws.
            if (item.productGroup!! == product.productGroup!!) {
                variantsResult.add(item)
            }
        }

        return variantsResult
    }

    fun formatProductName(product: Product): String {
        return product.brand + " " + product.name
    }

    /**
     * Linear scan that returns the first match when ids repeat.
     */
    fun getProductById(id: String): Product? {
        for (item in products) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }
}
