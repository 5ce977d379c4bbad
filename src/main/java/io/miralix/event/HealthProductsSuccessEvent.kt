package io.miralix.event

import io.miralix.models.HealthProduct

/**
 * Carries an Array of HealthProduct under the property health_products.
 */
class HealthProductsSuccessEvent(val health_products: Array<HealthProduct>) {
}
