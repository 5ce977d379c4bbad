/*
 * Three kinds of pet-related action an ActionItem card can prompt.
 */
package io.miralix.home.domain

enum class ActionItemType {
    CREATE_PET_PROFILE,
    COMPLETE_PET_PROFILE,
    REQUEST_MEDICAL_RECORDS
}
