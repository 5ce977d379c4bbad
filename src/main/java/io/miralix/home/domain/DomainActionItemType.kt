/*
 * Categories of domain action item, including a DEPRECATED marker value.
 */
package io.miralix.home.domain

enum class DomainActionItemType {
    SET_REMINDER,
    COLLECT_RECORDS,
    UPDATE_PET_INFO,
    DEPRECATED,
    ADD_PET
}
