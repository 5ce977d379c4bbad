/*
 * Pet details sent when adding a pet or updating its info; only name, species, spayed_or_neutered
 * and sex lack defaults, and spayed_or_neutered may be null.
 */
package io.miralix.pet.data

data class CreatePetRequest(
   val name: String,
   val species: String,
   val breed: String? = null,
   val spayed_or_neutered: Boolean?,
   val weight: String? = null,
   val birthdate: String? = null,
   val microchip_number: String? = null,
   val has_fleas: String? = null,
   val age_category: String? = null,
   val size_category: String? = null,
   val concerns: String? = null,
   val sex: String,
   val adult_size: String? = null
) {

  companion object {
    fun stubCreatePetRequest() = CreatePetRequest("", "", "", null, "",
      "", null, null, null, null, null, "", "")
  }

}
