/*
 * Names the onboarding steps, each with a short string identifier.
 */
package io.miralix.constants

enum class OnboardingSteps (val value: String) {
    PetNames ("pet_names"),
    Email ("email"),
    Name ("name"),
}
