/*
 * Pairs dog and cat breed lists, kept in NetworkPetBreed form.
 */
package io.miralix.pet.domain

import io.miralix.pet.data.NetworkPetBreed

class DomainPetBreeds(val dogs: List<NetworkPetBreed>, val cats: List<NetworkPetBreed>)
