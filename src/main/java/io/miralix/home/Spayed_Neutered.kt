/*
 * Names sterilization states, each carrying a lowercase text label.
 */
package io.miralix.home

enum class Spayed_Neutered(val value: String){
    SPAYED("spayed"),
    NEUTERED("neutered"),
    SPAYED_NEUTERED("spayed/neutered")
}
