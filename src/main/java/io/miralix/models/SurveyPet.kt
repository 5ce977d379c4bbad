package io.miralix.models

/**
 * An element of the login data's survey_pets. No field of it is read.
 */
class SurveyPet
