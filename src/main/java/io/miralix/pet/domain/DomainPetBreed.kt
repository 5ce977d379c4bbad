/*
 * Holds a breed's numeric id, name and optional adult size.
 */
package io.miralix.pet.domain

class DomainPetBreed(val id: Int, val name: String, val adultSize: String?)
