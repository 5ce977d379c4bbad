/*
 * Defines a Realm-stored summary of one consult: its date and start, the agent's details, a title,
 * a pet id, next steps, and lists of recommended products and transcript messages. The full
 * constructor assigns each argument as given, and Realm needs the empty constructor.
 */
package io.miralix.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.miralix.models.chatmessage.Message

open class ConsultSummary : RealmObject {
    /**
     * This is the primary key, so stored summaries need distinct ids, and 0 is the default when
     * none is given.
     */
    @PrimaryKey
    var id: Int = 0
    var consultDate: String? = null
    var consultStartAt: String? = null
    var agentName: String? = null
    var agentProfilePicture: String? = null
    var agentRole: String? = null
    var consultSummaryTitle: String? = null
    /**
     * This is a nullable Int, so a summary can exist with no pet id.
     */
    var petId: Int? = null
    var nextSteps: String? = null
    /**
     * These list fields are nullable and default to null rather than to an empty list.
     */
    var recommendedProducts: RealmList<RecommendedProduct>? = null
    var chatTranscript: RealmList<Message>? = null

    //Required empty constructor
    constructor () {}

    /**
     * Every parameter has a default, so callers can pass only some of them by name.
     */
    constructor(
        id: Int = 0,
        consultDate: String? = null,
        consultStartAt: String? = null,
        agentName: String? = null,
        agentProfilePicture: String? = null,
        agentRole: String? = null,
        consultSummaryTitle: String? = null,
        petId: Int? = null,
        nextSteps: String? = null,
        recommendedProducts: RealmList<RecommendedProduct>? = null,
        chatTranscript: RealmList<Message>? = null) {

        this.id = id
        this.consultDate = consultDate
        this.consultStartAt = consultStartAt
        this.agentName = agentName
        this.agentProfilePicture = agentProfilePicture
        this.agentRole = agentRole
        this.consultSummaryTitle = consultSummaryTitle
        this.petId = petId
        this.nextSteps = nextSteps
        this.recommendedProducts = recommendedProducts
        this.chatTranscript = chatTranscript
    }
}
