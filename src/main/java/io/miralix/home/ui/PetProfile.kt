/*
 * Home screen entry carrying the selected pet, which may be null, and a loading flag.
 */
package io.miralix.home.ui

import io.miralix.home.PetV2

data class PetProfile(val pet: PetV2?, val loading: Boolean) : HomeEntity()
