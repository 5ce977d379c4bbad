/*
 * Pairs each screen constant with a string identifier. Most values end in _view and follow the
 * constant name, but not all do: Homepage maps to home_view, the marketplace screens carry a
 * marketplace_ prefix, and Trends maps to view_trends. Anything that matches on these strings must
 * use the value rather than the constant name.
 */
package io.miralix.constants

/**
 * Constants are grouped by feature area, in line with the step enums for collect-records, survey,
 * add-pet and scheduling.
 */
enum class Views (val value: String) {
    LoginCode ("login_code_view"),
    OnboardingPetName ("onboarding_pet_name_view"),
    OnboardingEmail ("onboarding_email_view"),
    OnboardingName ("obnoarding_name_view"),
    Homepage ("home_view"),
    PetProfile ("pet_profile_view"),
    PetProfileEdit ("pet_profile_edit_view"),
    PetProfileDocs ("pet_profile_documents_view"),
    PetProfileDocPdf ("pet_profile_documents_pdf_view"),
    Visits ("visits_view"),
    Chat ("chat_view"),
    Profile ("profile_view"),
    NotificationCenter ("notification_center_view"),
    ProfileAddresses ("profile_addresses_view"),
    ProfileHomeAddressEdit ("profile_home_address_edit_view"),
    ProfileShippingAddressEdit ("profile_shipping_address_edit_view"),
    ProfileContactEdit ("profile_contact_edit_view"),
    ProfilePayment ("profile_payment_view"),
    ProfileAddPayment ("profile_add_payment_view"),
    CollectRecords ("collect_records_view"),
    CollectRecordsSearch ("collect_records_search_view"),
    CollectRecordsSummary ("collect_records_summary_view"),
    CollectRecordsDone ("collect_records_done_view"),
    CollectRecordsNoRecordsDone ("collect_records_no_records_done_view"),
    SurveyStart ("survey_start_view"),
    SurveyNextPet ("survey_next_pet_view"),
    SurveyQuestionOne ("survey_question_one_view"),
    SurveyQuestionTwo ("survey_question_two_view"),
    SurveyQuestionThree ("survey_question_three_view"),
    SurveyQuestionFour ("survey_question_four_view"),
    SurveyQuestionFive ("survey_question_five_view"),
    SurveyDone ("survey_done_view"),
    /**
     * Add-pet views use the pet_add_ prefix while AddPetSteps uses add_pet_, so view and step
     * strings differ even for the same stage.
     */
    AddPetPhoto ("pet_add_photo_view"),
    AddPetName ("pet_add_name_view"),
    AddPetType ("pet_add_type_view"),
    AddPetBreed ("pet_add_breed_view"),
    /**
     * Maps to adult_size, matching AddPetSteps.BreedSize rather than the constant's BreedSize
     * wording.
     */
    AddPetBreedSize ("pet_add_adult_size_view"),
    AddPetSpayedNeutered ("pet_add_spayed_neutered_view"),
    AddPetSex ("pet_add_sex_view"),
    AddPetBirthday ("pet_add_birthday_view"),
    /**
     * The value orders the words as done_or_another, the reverse of the constant name.
     */
    AddPetAnotherOrDone ("pet_add_done_or_another_view"),
    SchedulingInitial ("scheduling_initial_view"),
    SchedulingVisitType ("scheduling_visit_type_view"),
    SchedulingSelectPets ("scheduling_select_pets_view"),
    SchedulingReasons ("scheduling_reasons_view"),
    SchedulingLocation ("scheduling_location_view"),
    SchedulingDateTime ("scheduling_date_time_view"),
    SchedulingPayment ("scheduling_payment_view"),
    SchedulingAddPayment ("scheduling_add_payment_view"),
    SchedulingSummary ("scheduling_summary_view"),
    SchedulingPrepare ("scheduling_prepare_view"),
    SchedulingNoServiceArea ("scheduling_no_service_area_view"),
    RateReview ("rate_review_view"),
    RateReviewRefer ("rate_review_refer_view"),
    Error ("error_view"),
    /**
     * Marketplace views drop the Marketplace word from the constant names but keep marketplace_ in
     * their values.
     */
    Store ("marketplace_store_view"),
    Product ("marketplace_product_view"),
    ConfirmOrder ("marketplace_confirm_order_view"),
    OrderList ("marketplace_order_history_view"),
    Complete ("marketplace_order_complete_view"),
    /**
     * The only value here that puts view_ first.
     */
    Trends ("view_trends"),
}
