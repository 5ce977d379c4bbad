package io.miralix.models

/**
 * A badge of the report card response. No field of it is read.
 */
class ReportCardItem
