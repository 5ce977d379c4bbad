/*
 * Holds two in-memory lists: survey pets taken from login data, and per-pet survey records that
 * start with every flag false and every optional field null. Surveys are found by petId, and the
 * whole survey list is serialized to JSON with Gson. Nothing here is persisted.
 */
package io.miralix.manager

import com.google.gson.Gson

import io.miralix.models.LoginData
import io.miralix.models.SurveyPet
import io.miralix.models.survey.PetSurvey

object PetSurveyManager {
    private val surveyPets: MutableList<SurveyPet> = ArrayList()
    private val petsSurveys: MutableList<PetSurvey> = ArrayList()
    private var TAG = PetSurveyManager::class.java.canonicalName

    /**
     * Appends instead of replacing, so a second call without clearPetsSurveyList duplicates
     * entries. Null data or a null survey list changes nothing.
     */
    fun setSurveyPetsData(data: LoginData?) {
        if (data != null) {
            val listSurveyPets = data.surveyPets
            listSurveyPets?.let { surveyPets.addAll(it) }
        }

    }

    fun getPetsSurveyList() : List<SurveyPet>{
        // Returns the live backing list, not a copy, so later adds and clears show through to the
        // caller.
        return surveyPets
    }

    fun clearPetsSurveyList() {
        surveyPets.clear()
    }

    /**
     * Does not check for an existing survey, and getSurvey returns the first one added for a
     * petId.
     */
    fun addSurvey(petId: Int) {
        petsSurveys.add(
            PetSurvey(
                petId,
                false,
                false,
                false,
                false,
                null,
                false,
                false,
                false,
                false,
                null,
                null,
                null,
                null)
        )
    }

    fun getSurvey(petId: Int) : PetSurvey? {
        for (survey in  petsSurveys){
            if (survey.petId != null && survey.petId == petId){
                return survey
            }
        }
        return null
    }

    fun getSurveysCount(): Int{
        return petsSurveys.size
    }

    fun getJsonString(): String{
        val gson = Gson()
        return gson.toJson(petsSurveys)
    }

    fun clear(){
        petsSurveys.clear()
    }
}
