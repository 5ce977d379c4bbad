package io.miralix.journal.ui.screens.forms

/**
 *  Marker base class for journal form entities
 */
open class JournalFormEntity
