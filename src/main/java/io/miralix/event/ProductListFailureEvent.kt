/*
 * Carries one non-null Error when the product list fails.
 */
package io.miralix.event

import io.miralix.models.Error

class ProductListFailureEvent(val error: Error)
