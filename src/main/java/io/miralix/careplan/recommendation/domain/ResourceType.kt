/*
 * Pairs each resource type with its string value.
 */
package io.miralix.careplan.recommendation.domain

enum class ResourceType(val value: String) {
    ACADEMYARTICLE("AcademyArticle"),
    CHAT("Chat"),
}
