package io.miralix.pet.data

import io.miralix.pet.domain.DomainPetBreed

class NetworkPetBreed(
   val id: Int,
   val name: String,
   val adult_size: String?
) {

  /**
   * Maps field for field; a null adult_size stays null in the domain breed.
   */
  fun toDomain(): DomainPetBreed {
    return DomainPetBreed(id,name,adult_size)
  }

}
