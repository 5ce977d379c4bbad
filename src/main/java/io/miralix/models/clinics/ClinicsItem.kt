package io.miralix.models.clinics

/**
 * An element of the clinics list. No field of it is read.
 */
class ClinicsItem
