/*
 * Callback interface for pet-related UI events. The implementer handles pet selection, action item
 * operations keyed by an item id and type, add and edit navigation, and clicks or dismissals on
 * articles, courses, wellness items, experiments and consults. No method returns a value, so every
 * outcome depends on what the implementer does.
 */
package io.miralix.home.ui

import io.miralix.consultsummary.domain.ConsultLatestItem
import io.miralix.home.DomainArticle
import io.miralix.home.PetV2
import io.miralix.home.domain.DomainActionItemType

interface OnPetSelectedListener {
    fun onPetSelected(pet: PetV2)
    fun setReminder(type: DomainActionItemType)
    fun completeActionItem(actionItemId: String, type: DomainActionItemType)
    fun completePetProfile(actionItemId: String)
    fun toPetAdd()
    fun toPetEdit()
    fun requestMedicalRecords(actionItemId: String, type: DomainActionItemType)

    fun onArticleClicked(article: DomainArticle)
    fun onCourseClicked(courseId: Int, courseTitle: String, courseButtonText: String)
    fun toWellnessPlan()
    fun onWellnessCategoryClicked(category: String)
    fun onDashExperimentClicked(experimentId: String)
    fun onDashExperimentDismissed(experimentId: String)
    fun onConsultClicked(consultLatestItem: ConsultLatestItem)

}
