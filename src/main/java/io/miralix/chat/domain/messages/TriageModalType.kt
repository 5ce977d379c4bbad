/*
 * Kinds of modal a triage step can open, covering pets, address, medication, forms and media, plus
 * UNKNOWN.
 */
package io.miralix.chat.domain.messages

enum class TriageModalType {
    ADD_PET,
    EDIT_PET,
    EDIT_ADDRESS,
    SYMPTOM_SLIDER,
    SELECT_MEDICATION,
    EXIT_CHAT,
    SINGLE_SELECT_FORM,
    MULTI_SELECT_FORM,
    CREATE_MEDIA,
    SELECT_MEDIA,
    VIRTUAL_EXAM,
    UNKNOWN
}
