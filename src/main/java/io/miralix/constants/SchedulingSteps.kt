/*
 * Names the visit-scheduling steps, from first visit through payment plus a no-service-area step,
 * each with a snake_case string identifier.
 */
package io.miralix.constants

enum class SchedulingSteps (val value: String) {
    FirstVisit ("first_visit"),
    VisitType ("visit_type"),
    Pets ("pets"),
    Reasons ("reasons"),
    Location ("location"),
    TimeSlot ("time_slot"),
    Summary ("summary"),
    Prepare ("prepare"),
    SelectPayment ("select_payment"),
    AddPayment ("add_payment"),
    NoServiceArea ("no_service_area")
}
