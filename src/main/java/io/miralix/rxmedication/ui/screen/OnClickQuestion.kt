/*
 * Callback contract for toggling the FAQ item of a prescription upsell.
 */
package io.miralix.rxmedication.ui.screen

import io.miralix.rxmedication.domain.DomainPrescriptionUpsell

interface OnClickQuestion {
  fun toggleFaq(domainPrescriptionUpsell: DomainPrescriptionUpsell)
}
