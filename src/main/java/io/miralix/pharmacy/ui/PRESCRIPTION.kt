/*
 * Options passed to PharmacyActivity.showRxChecklist: help, chat request, or upload.
 */
package io.miralix.pharmacy.ui

enum class PRESCRIPTION {
    HELP, REQUEST_CHAT, UPLOAD
}
