package io.miralix.journal.ui.screens.forms

/**
 * Prompt text offering cups or ounces as units.
 */
private const val DROPDOWN_CHOICE_PROMPT = "Units(cups/oz)"
