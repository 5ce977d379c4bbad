/*
 * Names the order steps from store through success, with string identifiers.
 */
package io.miralix.constants

enum class OrderSteps (val value: String) {
    Store ("store"),
    Product ("product"),
    Summary ("summary"),
    Success ("success"),
}
