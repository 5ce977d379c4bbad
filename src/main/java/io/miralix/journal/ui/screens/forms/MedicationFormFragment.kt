package io.miralix.journal.ui.screens.forms

/**
 * Prompt labels for the dosage and form dropdowns, visible only in this file.
 */
private val DROPDOWN_DOSAGE_PROMPT = "Units(mg/ml)";
private val DROPDOWN_FORMAT_PROMPT = "Form(tablet/topical)";
private val AUTOCOMPLETE_MEDICATION_OTHER_NAME = "Other";
