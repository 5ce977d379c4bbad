/*
 * Callback that receives the Upload the user chose to dismiss.
 */
package io.miralix.pharmacy.ui

import io.miralix.pharmacy.domain.Upload

interface OnUploadDismissListener {
    fun onUploadDismiss(upload: Upload)
}
