/*
 * Names the tracked funnels, and each value equals its constant's own name.
 */
package io.miralix.constants

enum class Funnels (val value: String) {
    Scheduling ("Scheduling"),
    Onboarding ("Onboarding"),
    Survey ("Survey"),
    AddPet ("AddPet"),
    CollectRecords ("CollectRecords"),
    Order ("Order"),
}
