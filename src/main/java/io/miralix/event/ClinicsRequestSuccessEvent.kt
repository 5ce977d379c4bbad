package io.miralix.event

import io.miralix.models.clinics.ClinicsResponse

/**
 * Wraps one non-null ClinicsResponse and has no other state or behavior.
 */
class ClinicsRequestSuccessEvent(val data: ClinicsResponse){
}
