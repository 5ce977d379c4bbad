package io.miralix.pet.data

import io.miralix.pet.domain.DomainPetBreeds

class NetworkPetBreeds(
   val dogs: List<NetworkPetBreed>,
   val cats: List<NetworkPetBreed>
) {

  fun toDomain(): DomainPetBreeds {
    return DomainPetBreeds(dogs,cats)
  }

}
