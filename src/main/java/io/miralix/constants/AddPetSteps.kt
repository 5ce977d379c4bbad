/*
 * Lists the add-pet steps from photo to the final another-or-done choice, each carrying a
 * snake_case string identifier prefixed with add_pet.
 */
package io.miralix.constants

enum class AddPetSteps(val value: String) {
    Photo("add_pet_photo"),
    Name("add_pet_name"),
    Type("add_pet_type"),
    Breed("add_pet_breed"),
    BreedSize("add_pet_adult_size"),
    SpayedNeutered("add_pet_spayed_neutered"),
    Sex("add_pet_sex"),
    Birthday("add_pet_birthday"),
    AnotherDone("add_pet_another_done"),
}
