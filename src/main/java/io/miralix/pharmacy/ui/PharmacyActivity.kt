package io.miralix.pharmacy.ui

const val PREMIUM_SUCCESS_BANNER_KEY = "premium_success_banner_key"

const val PRESCRIBING_STATE_KEY = "prescribing_state_key"

const val SELECTED_RX_PET_ID = "selected_rx_pet_id"

/**
 * Request codes for camera, gallery and PDF picks; they must stay distinct.
 */
const val PRESCRIPTION_CAMERA = 90

const val PRESCRIPTION_GALLERY = 91

const val PRESCRIPTION_PDF = 92

const val PHONE_INTENT_URL = "tel:5555550100"

const val EMAIL_INTENT_URL = "mailto:records@pharmacy.example?subject=Prescription Question"

const val CALL_REQUEST = 80

const val UPLOAD_LIMIT = 10
